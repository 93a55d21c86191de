// Stand-in for the UI toolkit (see runtime.Composer).
package material;

import runtime.Composer;

public final class ButtonDefaults {
    /** A filled button's elevation in dp. */
    public static Float elevation(Composer composer) {
        return 2f;
    }
}
