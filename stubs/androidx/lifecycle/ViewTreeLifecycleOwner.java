// Stand-in for the view-tree owner look-ups of the UI toolkit (see runtime.Composer).
package androidx.lifecycle;

import android.view.View;

import com.telsarix.R;
import kotlin.sequences.SequencesKt;

public final class ViewTreeLifecycleOwner {
    /** The lifecycle owner set on this view or an ancestor. */
    public static Object get(View view) {
        return find(view, R.id.view_tree_lifecycle_owner);
    }

    /** The nearest tag under this id, from the view up. */
    public static Object find(View view, int id) {
        return SequencesKt.firstOrNull(SequencesKt.mapNotNull(SequencesKt.generateSequence(view, ViewTreeViewModelStoreOwner.parent), v -> ((View) v).getTag(id)));
    }
}
