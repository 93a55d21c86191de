// Stand-in for the UI toolkit's switch (see runtime.Composer).
package androidx.compose.material3;

import android.widget.Switch;

import kotlin.jvm.functions.Function1;
import runtime.Composer;

public final class SwitchKt {
    /** A switch showing checked, enabled as given; a change calls onCheckedChange. */
    public static void Switch(boolean checked, Function1 onCheckedChange, Object thumbContent, boolean enabled,
                         Object colors, Composer composer, int changed) {
        // thumbContent and colors are ignored; Compose's Switch draws or applies them.
        Switch view = composer.emit(Switch.class, Switch::new);
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setEnabled(enabled);
        view.setOnCheckedChangeListener((button, isChecked) -> onCheckedChange.invoke(isChecked));
        composer.layout(view, null);
    }
}
