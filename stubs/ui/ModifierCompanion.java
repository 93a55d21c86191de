// Stand-in for the UI toolkit (see runtime.Composer).
package ui;

import android.widget.LinearLayout;

/** The empty modifier. */
public final class ModifierCompanion implements Modifier {
    public static final ModifierCompanion INSTANCE = new ModifierCompanion();

    @Override
    public void applyTo(LinearLayout.LayoutParams params, boolean vertical, float density) {
    }
}
