// Stand-in for the UI toolkit (see runtime.Composer).
package androidx.compose.foundation.layout;

import ui.Modifier;

public final class c_2 {
    /** Fills the width. */
    public static final FillElement a = new FillElement();

    /** The modifier, then a height of the given dp. */
    public static Modifier b(Modifier modifier, int dp) {
        return modifier.then((params, vertical, density) -> params.height = Math.round(dp * density));
    }
}
