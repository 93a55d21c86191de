// Stand-in for the UI toolkit (see runtime.Composer).
package androidx.compose.foundation.layout;

import android.widget.LinearLayout;

import ui.Modifier;

/** Shares the room left in the parent's direction by weight. */
public final class LayoutWeightElement implements Modifier {
    public final float weight;

    /**
     * fill is ignored; Compose's weight may leave room when false.
     */
    public LayoutWeightElement(float weight, boolean fill) {
        this.weight = weight;
    }

    @Override
    public void applyTo(LinearLayout.LayoutParams params, boolean vertical, float density) {
        if (vertical) {
            params.height = 0;
        } else {
            params.width = 0;
        }
        params.weight = weight;
    }
}
