// Stand-in for the UI toolkit (see runtime.Composer).
package util;

import android.view.View;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.telsarix.R;
import runtime.Composer;
import runtime.CompositionContext;
import ui.Modifier;

public final class ComposeUtils {
    public static CompositionContext currentLocals(Composer composer) {
        return composer.currentCompositionContext();
    }

    public static Modifier resolve(Modifier modifier, CompositionContext locals) {
        return modifier;
    }

    /** A font size of n sp. */
    public static long sp(int size) {
        return size;
    }

    /** The saved-state registry owner set on this view or an ancestor. */
    public static Object viewTreeOwner(View view) {
        return ViewTreeLifecycleOwner.find(view, R.id.view_tree_saved_state_registry_owner);
    }
}
