// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

import android.view.Gravity;
import android.widget.LinearLayout;

import runtime.Composer;

public final class Layouts {
    /** A column with the arrangement's spacing. */
    public static MeasurePolicy rememberPolicy(Arrangement arrangement, Composer composer, int changed) {
        return new MeasurePolicy(LinearLayout.VERTICAL, arrangement.spacingDp, Gravity.NO_GRAVITY);
    }
}
