// Stand-in for the UI toolkit (see runtime.Composer).
package material;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import font.TextDefaults;
import runtime.Composer;
import ui.Modifier;

public final class TextLabel {
    /** A line of text: its colour (0: the default), size in sp (0: the style's) and style. */
    public static void show(String text, Modifier modifier, long color, long fontSize, TextDefaults style,
                            Object fontStyle, long letterSpacing, long lineHeight, int overflow, boolean softWrap,
                            int maxLines, int minLines, Object onTextLayout, Composer composer, int changed,
                            int changed1, int defaults) {
        TextView view = composer.emit(TextView.class, TextView::new);
        view.setText(text);
        view.setTextColor(color != 0L ? (int) color : 0xFF212121);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize != 0L ? fontSize : style != null ? style.sizeSp : 14);
        view.setTypeface(null, style != null && style.bold ? Typeface.BOLD : Typeface.NORMAL);
        composer.layout(view, modifier);
    }
}
