package app.tunnel;

import com.telsarix.MainActivity;

// composes one of the activity's screens
public final class ActivityActionInvoker implements x1.e_2 {

    public final MainActivity activity;
    public final x1.a_2 action;
    public final int kind;

    public ActivityActionInvoker(MainActivity mainActivity, x1.a_2 function0, int changed, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.action = function0;
    }

    @Override
    public final Object f(Object composerArg, Object changed) {
        m1.m_2 unit = m1.m_2.a;
        x1.a_2 action = this.action;
        MainActivity activity = this.activity;
        int kind = this.kind;
        G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changed).getClass();
        int i = MainActivity.defaultValue;
        switch (kind) {
            case 0:
                activity.HomeScreen(action, composer, G.d_2.Q(1));
                return unit;
            default:
                activity.SignInScreen(action, composer, G.d_2.Q(7));
                return unit;
        }
    }
}
