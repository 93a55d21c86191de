// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

import android.view.View;

import runtime.Composer;
import ui.Modifier;

public final class Dividers {
    /** A thin grey line, as tall as the modifier says. */
    public static void divider(Composer composer, Modifier modifier) {
        View line = composer.emit(View.class, View::new);
        line.setBackgroundColor(0xFFE0E0E0);
        composer.layout(line, modifier);
    }
}
