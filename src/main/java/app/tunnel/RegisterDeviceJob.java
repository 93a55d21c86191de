/*
 * Registers the phone with the server as a suspend job. It reads the server, username, password
 * and device name from their states, posts them as JSON to the server's /api/devices/register
 * path, and returns the token string from a 2xx reply. Every failure is caught and returned as a
 * Result failure instead of being thrown, so the caller inspects the returned value. This covers a
 * bad server address, a network error and an error reply.
 */
package app.tunnel;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;
import runtime.MutableState;

import android.os.Build;

import com.telsarix.MainActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

// registers this phone at the server; the result holds the token or the failure
public final class RegisterDeviceJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MutableState deviceName;
    public final MutableState password;
    public final MutableState server;
    public final MutableState username;

    public RegisterDeviceJob(MainActivity mainActivity, MutableState server,
                       MutableState username, MutableState password,
                       MutableState deviceName, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.server = server;
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RegisterDeviceJob(this.activity, this.server, this.username, this.password,
                this.deviceName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RegisterDeviceJob) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String server = (String) this.server.getValue();
        String username = (String) this.username.getValue();
        String password = (String) this.password.getValue();
        // Only the device name is trimmed here; the other three values are used as they are held
        // in state.
        String name = StringsKt.trim((String) this.deviceName.getValue()).toString();
        Object result;
        try {
            String base = StringsKt.trimEnd(server, '/');
            if (!StringsKt.startsWith(base, "https://", false)
                    && !StringsKt.startsWith(base, "http://", false)) {
                throw new IllegalArgumentException("Server must start with https://");
            }
            String json = new JSONObject().put("username", username).put("password", password)
                    .put("name", name)
                    .put("model", Build.MANUFACTURER + " " + Build.MODEL).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connecting may take up to 15 s and each read up to 20 s before the call fails.
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient client = new OkHttpClient(clientBuilder);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(base.concat("/api/devices/register"));
            requestBuilder.method("POST", RequestBody.create(json, MediaType.get("application/json")));
            Request request = requestBuilder.build();
            // execute is synchronous and blocks the coroutine's thread for the whole request.
            Response resp = new RealCall(client, request, false).execute();
            String value;
            try {
                ResponseBody body = resp.body();
                String text = body != null ? body.string() : null;
                Object parsed;
                try {
                    // A body that is missing or is not a JSON object becomes a failure marker and
                    // then null. A non-JSON error page therefore still yields the generic status
                    // message below.
                    parsed = new JSONObject(text == null ? "" : text);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                JSONObject responseJson = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
                int status = resp.code();
                if (200 <= status && 300 > status) {
                    // A 2xx reply needs a non-empty token string; otherwise it is treated as an
                    // unexpected response.
                    if (responseJson == null || (value = responseJson.optString("token")) == null || value.length() <= 0) value = null;
                    if (value == null) throw new IllegalStateException("Unexpected server response");
                } else {
                    if (responseJson == null || (value = responseJson.optString("error")) == null || value.length() <= 0) {
                        value = null;
                    }
                    // Non-2xx replies throw the server's error text when present, else a message
                    // with the code, for example Server answered HTTP 503.
                    if (value == null) value = "Server answered HTTP " + status;
                    throw new IllegalStateException(value);
                }
            } catch (Throwable th) {
                // closeFinally closes the response while keeping th as the primary exception, then
                // th goes on to the outer catch.
                CloseableKt.closeFinally(resp, th);
                throw th;
            }
            resp.close();
            result = value;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return result;
    }
}
