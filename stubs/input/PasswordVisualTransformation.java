// Stand-in for the UI toolkit (see runtime.Composer).
package input;

/** Handed to a text field, it masks what is typed (a password). */
public final class PasswordVisualTransformation {
}
