// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

import android.widget.LinearLayout;

public final class RowMeasurePolicy extends MeasurePolicy {
    public RowMeasurePolicy(int spacingDp, int gravity) {
        super(LinearLayout.HORIZONTAL, spacingDp, gravity);
    }
}
