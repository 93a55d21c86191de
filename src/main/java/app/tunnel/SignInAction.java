/*
 * Click handler for the sign-in button. It puts the screen into its busy state, clears any old
 * message and launches a SignInJob in the given coroutine scope, passing it the form states, the
 * busy and message states and the onDone callback. The job runs after invoke returns, so the
 * handler never blocks the click.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import runtime.MutableState;

import com.telsarix.MainActivity;

// sign-in click: shows the progress state and launches the sign-in job
public final class SignInAction implements Function0 {

    public final CoroutineScope scope;
    public final MutableState signingIn;
    public final MutableState message;
    public final MainActivity activity;
    public final MutableState server;
    public final MutableState username;
    public final MutableState password;
    public final MutableState deviceName;
    public final Function0 onDone;

    public SignInAction(CoroutineScope coroutineScope, MutableState signingIn,
                         MutableState message, MainActivity mainActivity,
                         MutableState server, MutableState username,
                         MutableState password, MutableState deviceName,
                         Function0 onDone) {
        this.scope = coroutineScope;
        this.signingIn = signingIn;
        this.message = message;
        this.activity = mainActivity;
        this.server = server;
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        this.signingIn.setValue(true);
        // Clearing the message before launch keeps an earlier error from showing while the new
        // attempt runs. The busy flag set above is what SignInButtonContent reads to show its
        // progress text.
        this.message.setValue("");
        SignInJob job = new SignInJob(this.activity, this.server, this.username, this.password,
                this.deviceName, this.signingIn, this.onDone, this.message, null);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
        return Unit.INSTANCE;
    }
}
