/*
 * A two-step state machine kept in label. On the first run it hands RegisterDeviceJob to the IO
 * dispatcher through withContext; if that suspends, it returns the marker and the resumption comes
 * back here with label 1. Either way, it then clears signingIn and either shows the failure text
 * or saves the sign-in details and calls onDone.
 */
package app.tunnel;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import runtime.MutableState;

import com.telsarix.MainActivity;

// signs in: registers the phone off the main thread, then, back on it, stores the token and
// moves on, or shows why it failed
public final class SignInJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MutableState server;
    public final MutableState username;
    public final MutableState password;
    public final MutableState deviceName;
    public final MutableState signingIn;
    public final Function0 onDone;
    public final MutableState message;
    public int label;

    public SignInJob(MainActivity mainActivity, MutableState server, MutableState username,
                     MutableState password, MutableState deviceName, MutableState signingIn,
                     Function0 onDone, MutableState message, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.server = server;
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;
        this.signingIn = signingIn;
        this.onDone = onDone;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SignInJob(this.activity, this.server, this.username, this.password,
                this.deviceName, this.signingIn, this.onDone, this.message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SignInJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Label 0 means a fresh start. A resumption skips to the result handling below, with the
        // result in obj.
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            // label is set before the call, so a resumption after suspending takes the result path
            // instead of registering again.
            this.label = 1;
            try {
                obj = BuildersKt.withContext(Dispatchers.getIO(), new RegisterDeviceJob(this.activity, this.server,
                        this.username, this.password, this.deviceName, null), this);
            } catch (Throwable th) {
                // a failure that came back before the call suspended
                obj = ResultKt.createFailure(th);
            }
            if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return obj;
            }
        }
        // RegisterDeviceJob's raw result, the token or its failure, arrives here as the value or
        // as the failed resumption
        this.signingIn.setValue(false);
        // A failure shows its message; a failure without a message shows the text null.
        if (obj instanceof Result.Failure) {
            this.message.setValue(String.valueOf(((Result.Failure) obj).exception.getMessage()));
            return Unit.INSTANCE;
        }
        // The password is not stored. The device name is trimmed, so "  Lab phone " is saved as
        // "Lab phone", while server and username are kept as typed.
        this.activity.prefs.sharedPrefs.edit()
                .putString("server", (String) this.server.getValue())
                .putString("username", (String) this.username.getValue())
                .putString("device_name", StringsKt.trim((String) this.deviceName.getValue()).toString())
                .putString("token", (String) obj)
                .apply();
        // apply has already put the values in memory, so the token can be read back through the
        // same preferences by the time onDone runs.
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
