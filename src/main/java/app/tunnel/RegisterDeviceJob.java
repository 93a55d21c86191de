package app.tunnel;

import android.os.Build;

import G.e0_2;

import com.telsarix.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

// registers this phone at the server; the result holds the token or the failure
public final class RegisterDeviceJob extends s1.i_2 implements x1.e_2 {
    public final MainActivity activity;
    public final e0_2 deviceName;
    public final e0_2 password;
    public final e0_2 server;
    public final e0_2 username;

    public RegisterDeviceJob(MainActivity mainActivity, e0_2 server,
                       e0_2 username, e0_2 password,
                       e0_2 deviceName, q1.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.server = server;
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;
    }

    @Override
    public final q1.d_2 h(Object obj, q1.d_2 continuation) {
        return new RegisterDeviceJob(this.activity, this.server, this.username, this.password,
                this.deviceName, continuation);
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return ((RegisterDeviceJob) h((F1.y_2) scope, (q1.d_2) continuation))
                .k(m1.m_2.a);
    }

    @Override
    public final Object k(Object obj) {
        W1.d_2.S(obj);
        int i = MainActivity.defaultValue;
        String server = (String) this.server.getValue();
        String username = (String) this.username.getValue();
        String password = (String) this.password.getValue();
        String name = E1.d_2.w0((String) this.deviceName.getValue()).toString();
        this.activity.getClass();
        Object result;
        try {
            String base = E1.d_2.x0(server, '/');
            if (!E1.k_2.e0(base, "https://", false)
                    && !E1.k_2.e0(base, "http://", false)) {
                throw new IllegalArgumentException("Server must start with https://");
            }
            String json = new JSONObject().put("username", username).put("password", password)
                    .put("name", name)
                    .put("model", Build.MANUFACTURER + " " + Build.MODEL).toString();
            y1.i_2.d(json, "toString(...)");
            O1.r_2 clientBuilder = new O1.r_2();
            TimeUnit unit = TimeUnit.SECONDS;
            y1.i_2.e(unit, "unit");
            clientBuilder.v = P1.b_2.b("timeout", 15L);
            y1.i_2.e(unit, "unit");
            clientBuilder.w = P1.b_2.b("timeout", 20L);
            O1.s_2 client = new O1.s_2(clientBuilder);
            O1.u_2 requestBuilder = new O1.u_2();
            requestBuilder.m(base.concat("/api/devices/register"));
            Pattern mediaTypePattern = O1.q_2.c;
            requestBuilder.l("POST", W1.d_2.t(json, g0.c_2.G("application/json")));
            O1.v_2 request = requestBuilder.e();
            O1.x_2 resp = new S1.i_2(client, request, false).e();
            String value;
            try {
                O1.z_2 body = resp.k;
                String text = body != null ? body.f() : null;
                Object parsed;
                try {
                    parsed = new JSONObject(text == null ? "" : text);
                } catch (Throwable th) {
                    parsed = W1.d_2.w(th);
                }
                JSONObject responseJson = (JSONObject) (parsed instanceof m1.h_2 ? null : parsed);
                int status = resp.h;
                if (200 <= status && 300 > status) {
                    if (responseJson == null || (value = responseJson.optString("token")) == null || value.length() <= 0) value = null;
                    if (value == null) throw new IllegalStateException("Unexpected server response");
                } else {
                    if (responseJson == null || (value = responseJson.optString("error")) == null || value.length() <= 0) {
                        value = null;
                    }
                    if (value == null) value = "Server answered HTTP " + status;
                    throw new IllegalStateException(value.toString());
                }
            } catch (Throwable th) {
                A1.a_2.m(resp, th);
                throw th;
            }
            resp.close();
            result = value;
        } catch (Throwable th) {
            result = W1.d_2.w(th);
        }
        return new m1.i_2(result);
    }
}
