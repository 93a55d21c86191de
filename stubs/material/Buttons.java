// Stand-in for the UI toolkit (see runtime.Composer).
package material;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import lambdas.ComposableLambda;
import layout.RowScope;
import runtime.Composer;
import ui.Modifier;

/** Clickable views holding their content; in a default mask, bit 2 set means enabled. */
public final class Buttons {
    private static final int BLUE = 0xFF1565C0;
    private static final int GREY = 0xFF757575;

    public static void button(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Float elevation,
                              Object colors, Object border, Object padding, ComposableLambda content,
                              Composer composer, int changed, int defaults) {
        LinearLayout box = clickable(onClick, modifier, enabled || (defaults & 4) != 0, content, composer);
        box.setBackgroundColor(box.isEnabled() ? BLUE : 0xFFE0E0E0);
        box.setElevation(elevation != null ? elevation * box.getResources().getDisplayMetrics().density : 0);
        tint(box, box.isEnabled() ? 0xFFFFFFFF : GREY);
    }

    public static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors,
                                  Object border, Object padding, ComposableLambda content, Composer composer,
                                  int changed, int defaults) {
        flat(clickable(onClick, modifier, enabled || (defaults & 4) != 0, content, composer));
    }

    public static void iconButton(Function0 onClick, Modifier modifier, boolean enabled, Object colors,
                                  Object interactionSource, Object shape, ComposableLambda content, Composer composer,
                                  int changed, int defaults) {
        flat(clickable(onClick, modifier, enabled || (defaults & 4) != 0, content, composer));
    }

    /** A grey card holding its content. */
    public static void surface(Modifier modifier, Object shape, Object color, Object border, ComposableLambda content,
                               Composer composer, int changed) {
        LinearLayout box = composer.emit(LinearLayout.class, LinearLayout::new);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFF1F3F4);
        int padding = Math.round(12 * box.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        composer.layout(box, modifier);
        composer.startNode(box);
        content.invoke(composer, 0);
        composer.end(true);
    }

    private static LinearLayout clickable(Function0 onClick, Modifier modifier, boolean enabled,
                                          ComposableLambda content, Composer composer) {
        LinearLayout box = composer.emit(LinearLayout.class, LinearLayout::new);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * box.getResources().getDisplayMetrics().density);
        box.setPadding(padding, 0, padding, 0);
        box.setOnClickListener(view -> onClick.invoke());
        box.setEnabled(enabled);
        composer.layout(box, modifier);
        composer.startNode(box);
        content.invoke(RowScope.INSTANCE, composer, 0);
        composer.end(true);
        return box;
    }

    private static void flat(LinearLayout box) {
        box.setBackground(null);
        box.setElevation(0);
        tint(box, box.isEnabled() ? BLUE : GREY);
    }

    private static void tint(LinearLayout box, int color) {
        for (int i = 0; i < box.getChildCount(); i++) {
            View child = box.getChildAt(i);
            child.setEnabled(box.isEnabled());
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }
}
