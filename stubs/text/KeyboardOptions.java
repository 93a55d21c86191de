// Stand-in for the UI toolkit (see runtime.Composer).
package text;

import android.text.InputType;

/** A text field's keyboard: type 5 is a URI, 7 a password; the second number is its action. */
public final class KeyboardOptions {
    public static final int TEXT = InputType.TYPE_CLASS_TEXT;

    public final int keyboardType;

    /**
     * The action number is dropped here, unlike the toolkit's KeyboardOptions, which keeps it.
     */
    public KeyboardOptions(int keyboardType, int imeAction) {
        this.keyboardType = keyboardType;
    }

    public int inputType() {
        if (keyboardType == 5) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        }
        if (keyboardType == 7) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return TEXT;
    }
}
