// Stand-in for the view-tree owner look-ups of the UI toolkit (see runtime.Composer).
package androidx.lifecycle;

import android.view.View;

import com.telsarix.R;
import kotlin.jvm.functions.Function1;

public final class ViewTreeViewModelStoreOwner {
    /** A view's parent view. */
    public static final Function1<View, View> parent = view -> view.getParent() instanceof View ? (View) view.getParent() : null;
    /** The view model store owner set on a view. */
    public static final Function1<View, Object> owner = view -> view.getTag(R.id.view_tree_view_model_store_owner);
}
