/*
 * Opens one SharedPreferences file, private to the app, and exposes it. Callers read and write
 * keys directly, and Start also writes public_ip_url.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

// the app's preferences: server, username, device_name, token, force_cellular, want_running
public final class PrefsHolder {
    public final SharedPreferences sharedPrefs;

    public PrefsHolder(Context context) {
        this.sharedPrefs = context.getSharedPreferences("telsarix", Context.MODE_PRIVATE);
    }
}
