// Stand-in for the UI toolkit (see runtime.Composer).
package lazy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** Scrolls the list it is handed to. */
public final class LazyListState {
    public ScrollView view;

    public void scrollToItem(int index) {
        ScrollView list = view;
        if (list != null) {
            list.post(() -> {
                View item = ((ViewGroup) list.getChildAt(0)).getChildAt(index);
                if (item != null) {
                    list.scrollTo(0, item.getTop());
                }
            });
        }
    }
}
