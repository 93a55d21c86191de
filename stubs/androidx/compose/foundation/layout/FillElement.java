// Stand-in for the UI toolkit (see runtime.Composer).
package androidx.compose.foundation.layout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import ui.Modifier;

/** Fills the parent's width. */
public final class FillElement implements Modifier {
    @Override
    public void applyTo(LinearLayout.LayoutParams params, boolean vertical, float density) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
