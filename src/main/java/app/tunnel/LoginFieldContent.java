package app.tunnel;

import D.j0_2;

// label texts of the sign-in form
public final class LoginFieldContent implements x1.e_2 {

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
    public final Object f(Object composer, Object changed) {
        G.p_2 c = (G.p_2) composer;
        if ((((Number) changed).intValue() & 3) == 2 && c.z()) {
            c.N();
        } else {
            int i = this.index;
            if (i == 0) {
                j0_2.b("Server", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (i == 1) {
                j0_2.b("Username", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (i == 2) {
                j0_2.b("Password", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (i == 3) {
                j0_2.b("Name for this phone", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else {
                j0_2.b("Shown on the dashboard and in the browser commands", null, 0L, 0L,
                        null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            }
        }
        m1.m_2 unit = m1.m_2.a;
        return unit;
    }
}
