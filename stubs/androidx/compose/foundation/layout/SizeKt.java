// Stand-in for the UI toolkit (see runtime.Composer).
package androidx.compose.foundation.layout;

import ui.Modifier;

public final class SizeKt {
    /** Fills the width. */
    public static final FillElement FillWholeMaxWidth = new FillElement();

    /** The modifier, then a height of the given dp. */
    public static Modifier height(Modifier modifier, int dp) {
        return modifier.then((params, vertical, density) -> params.height = Math.round(dp * density));
    }
}
