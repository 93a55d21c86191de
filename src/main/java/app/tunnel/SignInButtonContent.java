/*
 * Draws the sign-in button's text from the shared signingIn state. The label flips between Sign in
 * and Signing in… whenever the state changes and the row is recomposed.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import layout.RowScope;
import material.TextLabel;
import runtime.Composer;
import runtime.MutableState;

// sign-in button text, changed while signing in
public final class SignInButtonContent implements Function3 {

    public final MutableState signingIn;

    public SignInButtonContent(MutableState mutableState) {
        this.signingIn = mutableState;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope scope = (RowScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        Intrinsics.checkNotNullParameter(scope, "$this$Button");
        // Skips only when bits 0x11 of changed equal 16 (bit 4 set, bit 0 clear) and the composer
        // allows skipping. For example, 16 can skip but 17 cannot.
        if ((changed & 0x11) == 16 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            String label = ((Boolean) this.signingIn.getValue()).booleanValue() ? "Signing in\u2026" : "Sign in";
            TextLabel.show(label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
