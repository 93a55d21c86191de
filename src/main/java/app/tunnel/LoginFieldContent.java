/*
 * Draws one fixed label text through TextLabel.show, chosen by the index given when the shared
 * instance was built: 0 server, 1 username, 2 password, 3 device name, and any other index the
 * dashboard hint. Only the five static instances exist, and ComposableSingletons wraps each in a
 * composable lambda.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.TextLabel;
import runtime.Composer;

// label texts of the sign-in form
public final class LoginFieldContent implements Function2 {

    public static final LoginFieldContent usernameField;
    public static final LoginFieldContent passwordField;
    public static final LoginFieldContent deviceNameField;
    public static final LoginFieldContent dashboardField;
    public static final LoginFieldContent serverField;
    public final int index;

    public LoginFieldContent(int index) {
        this.index = index;
    }

    static {
        serverField = new LoginFieldContent(0);
        usernameField = new LoginFieldContent(1);
        passwordField = new LoginFieldContent(2);
        deviceNameField = new LoginFieldContent(3);
        dashboardField = new LoginFieldContent(4);
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        // When the low two bits of changed are 2 and the composer reports it may skip, no text is
        // emitted and the composer jumps to the group end. For example, changed 6 has low bits 2
        // and can skip, while changed 1 cannot.
        if ((((Number) changed).intValue() & 3) == 2 && c.skipping()) {
            c.skipToGroupEnd();
        } else {
            int index = this.index;
            if (index == 0) {
                TextLabel.show("Server", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (index == 1) {
                TextLabel.show("Username", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (index == 2) {
                TextLabel.show("Password", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (index == 3) {
                TextLabel.show("Name for this phone", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else {
                // Index 4 and any other unexpected index fall here.
                TextLabel.show("Shown on the dashboard and in the browser commands", null, 0L, 0L,
                        null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            }
        }
        return Unit.INSTANCE;
    }
}
