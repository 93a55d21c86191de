// Stand-in for the UI toolkit (see runtime.Composer).
package lists;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.jvm.functions.Function1;
import lazy.LazyListState;
import runtime.Composer;
import ui.Modifier;

public final class LazyLists {
    /** A scrolling column of the rows its content gives, which the state scrolls. */
    public static void lazyColumn(Modifier modifier, LazyListState state, Object contentPadding, Object reverseLayout,
                                  Object arrangement, Object alignment, boolean userScrollEnabled, Function1 content,
                                  Composer composer, int changed) {
        ScrollView scroll = composer.emit(ScrollView.class, context -> {
            ScrollView view = new ScrollView(context);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            view.addView(rows);
            return view;
        });
        composer.layout(scroll, modifier);
        state.view = scroll;
        composer.startNode((LinearLayout) scroll.getChildAt(0));
        content.invoke(new LazyListScope(composer));
        composer.end(true);
    }
}
