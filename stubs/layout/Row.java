// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

import runtime.Composer;
import ui.VerticalAlignment;

public final class Row {
    public static RowMeasurePolicy rowPolicy(Arrangement arrangement, VerticalAlignment alignment, Composer composer, int changed) {
        return new RowMeasurePolicy(arrangement.spacingDp, alignment.gravity);
    }
}
