package com.telsarix;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Creates the notification channel used for the proxy status.
 */
public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs on every process start; creating a channel whose id already exists is harmless. Low
        // importance posts without sound.
        getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel(
                        "tunnel", "Proxy status", NotificationManager.IMPORTANCE_LOW));
    }
}
