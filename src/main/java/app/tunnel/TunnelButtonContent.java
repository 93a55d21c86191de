package app.tunnel;

import D.j0_2;

// texts of the sign-out, stop and start buttons
public final class TunnelButtonContent implements x1.f_2 {

    public static final TunnelButtonContent stopButton;
    public static final TunnelButtonContent startButton;
    public static final TunnelButtonContent signOutButton;
    public final int index;

    public TunnelButtonContent(int index) {
        this.index = index;
    }

    static {
        signOutButton = new TunnelButtonContent(0);
        stopButton = new TunnelButtonContent(1);
        startButton = new TunnelButtonContent(2);
    }

    @Override
    public final Object e(Object scopeArg, Object composerArg, Object changedArg) {
        r.K_2 scope = (r.K_2) scopeArg;
        G.p_2 c = (G.p_2) composerArg;
        int i = ((Number) changedArg).intValue();
        int index = this.index;
        if (index == 0) {
            y1.i_2.e(scope, "$this$TextButton");
        } else if (index == 1) {
            y1.i_2.e(scope, "$this$OutlinedButton");
        } else {
            y1.i_2.e(scope, "$this$Button");
        }
        if ((i & 0x11) == 16 && c.z()) {
            c.N();
        } else {
            if (index == 0) {
                j0_2.b("Sign out", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (index == 1) {
                j0_2.b("Stop", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else {
                j0_2.b("Start", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            }
        }
        m1.m_2 unit = m1.m_2.a;
        return unit;
    }
}
