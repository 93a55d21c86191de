/*
 * Drives the app under Robolectric, with idle as the pump. Every action ends with idle, which runs
 * the main looper, starts or destroys TunnelService as the app asks, and repeats while start
 * requests keep coming. screen flattens the view tree into text, and find, type, click and
 * flipSwitch locate views by the same text labels the screen shows.
 */
package com.telsarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.tunnel.TunnelNetworkCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The app on Robolectric, as Android runs it: App, then MainActivity, and TunnelService whenever
 * something asks for it. Reads the screen and uses it as a person would.
 */
public final class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
    private ServiceController<TunnelService> service;
    private int startId;
    /**
     * One Network object stands for mobile data in every available and lost call.
     */
    private final Network mobile = ShadowNetwork.newInstance(100);

    public Phone() {
        // Services that the activity asked for during setup start here.
        idle();
    }

    /** The running service, or null. */
    public TunnelService service() {
        return service != null ? service.get() : null;
    }

    /** Runs what is due on the main thread, and starts the service or ends it as it is asked to. */
    public void idle() {
        Intent intent;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // One start request is taken per pass. The loop repeats until a pass finds none, since
            // a start can queue more.
            intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                if (service == null) {
                    // The service is created once; later intents go to the same instance.
                    service = Robolectric.buildService(TunnelService.class, intent).create();
                }
                // Start ids count up from 1, as Android gives them.
                service.withIntent(intent).startCommand(0, ++startId);
            }
            // A service that called stopSelf is destroyed, so the next start request creates a new
            // one.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        } while (intent != null);
    }

    /** A line for each thing on the screen: texts; fields as "label [value]"; "(button)"; the switch. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        read(activity.get().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void read(View view, StringBuilder out) {
        // The disabled marker is only added to switches and buttons.
        String state = view.isEnabled() ? "" : ", disabled";
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof Switch) {
            // Switch and EditText are checked before TextView, since both are TextViews and would
            // otherwise print as plain text.
            out.append("switch ").append(((Switch) view).isChecked() ? "on" : "off").append(state).append('\n');
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            String value = field.getText().toString();
            if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
                // A password field shows one star per character: "abc" reads as "***".
                value = "*".repeat(value.length());
            }
            out.append(field.getHint()).append(" [").append(value).append("]\n");
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.isClickable() && view instanceof ViewGroup) {
            // A clickable group reads as one button labelled by its first child, and its children
            // are not listed.
            out.append('(').append(label(view)).append(state).append(")\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                read(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String label(View view) {
        StringBuilder text = new StringBuilder();
        read(view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view, text);
        // read ends the label with a newline, which trim removes, so a first child showing Sign in
        // gives "Sign in".
        return text.toString().trim();
    }

    private <T extends View> T find(Class<T> type, Predicate<T> wanted, String what) {
        // The search is depth-first over the whole window, and the first match in child order
        // wins.
        View found = find(activity.get().getWindow().getDecorView(), type, wanted);
        if (found == null) {
            throw new IllegalStateException("no " + what + " on the screen:\n" + screen());
        }
        return type.cast(found);
    }

    private static <T extends View> View find(View view, Class<T> type, Predicate<T> wanted) {
        // A matching view is returned before its children are searched.
        if (type.isInstance(view) && wanted.test(type.cast(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the field with this label, in place of what it held. */
    public void type(String label, String text) {
        // setText replaces the whole value; idle then runs whatever the change triggered.
        find(EditText.class, field -> label.contentEquals(field.getHint()), "field " + label).setText(text);
        idle();
    }

    /** Clicks the button with this label, which must be enabled. */
    public void click(String label) {
        // Labels must match exactly after trimming, so a button labelled Sign in is found only by
        // "Sign in".
        View button = find(ViewGroup.class, view -> view.isClickable() && label.equals(label(view)), "button " + label);
        // A disabled button is refused, so a click cannot pass with no effect.
        if (!button.isEnabled()) {
            throw new IllegalStateException("button " + label + " is disabled");
        }
        button.performClick();
        idle();
    }

    /** Flips the switch, which must be enabled. */
    public void flipSwitch() {
        Switch toggle = find(Switch.class, view -> true, "switch");
        if (!toggle.isEnabled()) {
            throw new IllegalStateException("the switch is disabled");
        }
        toggle.performClick();
        idle();
    }

    /** The service's network callbacks of this kind (0 the default network, 1 mobile data), as registered. */
    public List<TunnelNetworkCallback> networkCallbacks(int kind) {
        return shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().stream()
                .map(TunnelNetworkCallback.class::cast).filter(callback -> callback.kind == kind).collect(Collectors.toList());
    }

    /** Makes the phone's mobile network available, or takes it away, for the callbacks that asked for one. */
    public void mobileData(boolean available) {
        // Only callbacks registered with kind 1 hear about mobile data.
        for (TunnelNetworkCallback callback : networkCallbacks(1)) {
            if (available) {
                callback.onAvailable(mobile);
            } else {
                callback.onLost(mobile);
            }
        }
        idle();
    }

    /** Waits until the screen shows this line, for at most the given time. */
    public void waitFor(String line, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Padding both sides with newlines matches whole lines only, so waiting for CONNECTED does
        // not accept a line reading NOT CONNECTED.
        while (!("\n" + screen()).contains("\n" + line + "\n")) {
            // The time is checked after a failed look, so even a zero wait looks once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not show \"" + line + "\":\n" + screen());
            }
            // idle after each pause runs what other threads have posted to the main thread in the
            // meantime.
            Thread.sleep(20);
            idle();
        }
    }

    /** Ends the activity and the service, as leaving the app and stopping the tunnel would. */
    public void close() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        activity.pause().stop().destroy();
    }
}
