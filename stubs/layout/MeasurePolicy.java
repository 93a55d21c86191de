// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/** How a node lays out its children: a column or a row, with room between them. */
public class MeasurePolicy {
    public final int orientation;
    public final int spacingDp;
    public final int gravity;

    public MeasurePolicy(int orientation, int spacingDp, int gravity) {
        this.orientation = orientation;
        this.spacingDp = spacingDp;
        this.gravity = gravity;
    }

    public void applyTo(LinearLayout node) {
        node.setOrientation(orientation);
        node.setGravity(gravity);
        if (spacingDp > 0) {
            GradientDrawable gap = new GradientDrawable();
            int px = Math.round(spacingDp * node.getResources().getDisplayMetrics().density);
            gap.setSize(px, px);
            node.setDividerDrawable(gap);
            node.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            node.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }
}
