/*
 * Chooses the activity's screen from one piece of observable state, signedIn, which starts true
 * only when the stored token is non-empty. Called with a composer, it shows HomeScreen and hands
 * itself over as the sign-out action, or it shows SignInScreen with the runner built over
 * signedIn. Called with no arguments, it undoes sign-in, so the next composition shows the form.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.Composables;
import runtime.Composer;
import runtime.MutableState;
import runtime.SnapshotPolicy;

import com.telsarix.MainActivity;

// the activity's content: the sign-in form until a token is stored, then the home screen; as a
// function of no arguments it signs out
public final class MainContent implements Function2, Function0 {

    public final MainActivity activity;
    public final int changed;
    public final MutableState signedIn;
    public final ServiceActionRunner onSignedIn;

    public MainContent(MainActivity mainActivity, int changed) {
        this.activity = mainActivity;
        this.changed = changed;
        String token = mainActivity.prefs.sharedPrefs.getString("token", "");
        // A missing token and an empty one both count as signed out.
        this.signedIn = Composables.mutableState(token != null && token.length() > 0, SnapshotPolicy.DEFAULT);
        this.onSignedIn = new ServiceActionRunner(2, this.signedIn);
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        if (((Boolean) this.signedIn.getValue()).booleanValue()) {
            this.activity.HomeScreen(this, composer, this.changed);
        } else {
            this.activity.SignInScreen(this.onSignedIn, composer, this.changed);
        }
        return Unit.INSTANCE;
    }

    // sign out: stops the service, forgets the token and shows the sign-in form again
    @Override
    public final Object invoke() {
        new ServiceActionRunner(0, this.activity).invoke();
        // Because the token is removed as well, a MainContent built later also starts on the
        // sign-in form.
        this.activity.prefs.sharedPrefs.edit().remove("token").apply();
        this.signedIn.setValue(false);
        return Unit.INSTANCE;
    }
}
