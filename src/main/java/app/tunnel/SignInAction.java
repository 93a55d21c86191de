package app.tunnel;

import G.e0_2;

import com.telsarix.MainActivity;

// sign-in click: shows the progress state and launches the sign-in job
public final class SignInAction implements x1.a_2 {

    public final K1.d_2 scope;
    public final e0_2 signingIn;
    public final e0_2 message;
    public final MainActivity activity;
    public final e0_2 server;
    public final e0_2 username;
    public final e0_2 password;
    public final e0_2 deviceName;
    public final x1.a_2 onDone;

    public SignInAction(K1.d_2 coroutineScope, e0_2 signingIn,
                         e0_2 message, MainActivity mainActivity,
                         e0_2 server, e0_2 username,
                         e0_2 password, e0_2 deviceName,
                         x1.a_2 onDone) {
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
    public final Object b() {
        int i = MainActivity.defaultValue;
        this.signingIn.setValue(true);
        this.message.setValue("");
        K1.d_2 coroutineScope = this.scope;
        SignInJob job = new SignInJob(this.activity, this.server, this.username, this.password,
                this.deviceName, this.signingIn, this.onDone, this.message, null);
        F1.B_2.o(coroutineScope, null, job, 3);
        return m1.m_2.a;
    }
}
