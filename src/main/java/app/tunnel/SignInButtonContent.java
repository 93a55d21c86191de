package app.tunnel;

import D.j0_2;

import G.X0_2;
import G.e0_2;

import com.telsarix.MainActivity;

// sign-in button text, changed while signing in
public final class SignInButtonContent implements x1.f_2 {

    public final e0_2 signingIn;

    public SignInButtonContent(e0_2 mutableState) {
        this.signingIn = mutableState;
    }

    @Override
    public final Object e(Object scopeArg, Object composerArg, Object changedArg) {
        r.K_2 scope = (r.K_2) scopeArg;
        G.p_2 composer = (G.p_2) composerArg;
        int i = ((Number) changedArg).intValue();
        y1.i_2.e(scope, "$this$Button");
        if ((i & 0x11) == 16 && composer.z()) {
            composer.N();
        } else {
            X0_2 state = this.signingIn;
            int activityValue = MainActivity.defaultValue;
            String label = ((Boolean) state.getValue()).booleanValue() ? "Signing in\u2026" : "Sign in";
            j0_2.b(label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return m1.m_2.a;
    }
}
