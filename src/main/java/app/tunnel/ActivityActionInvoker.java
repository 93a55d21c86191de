/*
 * Adapts a screen call into a two-argument function that a composer can invoke. It takes the
 * composer and a changed value, then calls HomeScreen when kind is 0 and SignInScreen for any
 * other kind, passing the stored action.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import runtime.Composers;

import com.telsarix.MainActivity;

// composes one of the activity's screens
public final class ActivityActionInvoker implements Function2 {

    public final MainActivity activity;
    public final Function0 action;
    public final int kind;

    /**
     * The changed argument is not stored. invoke always builds fresh flags through
     * Composers.updateChangedFlags instead.
     */
    public ActivityActionInvoker(MainActivity mainActivity, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                this.activity.HomeScreen(this.action, composer, Composers.updateChangedFlags(1));
                return unit;
            default:
                this.activity.SignInScreen(this.action, composer, Composers.updateChangedFlags(7));
                return unit;
        }
    }
}
