/*
 * Robolectric tests of mobile-data-only mode: the switch that turns it on, what the screen shows
 * and the relay prints when a cellular network is absent, appears or is lost, and how a new
 * default network makes the tunnel reconnect. Networks are not simulated by the system here. Each
 * test calls the service's registered TunnelNetworkCallback objects directly with ShadowNetwork
 * instances. In these tests callback(1) receives the cellular network and callback(0) receives the
 * default network.
 */
package com.telsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Network;
import android.telephony.TelephonyManager;

import app.tunnel.TunnelNetworkCallback;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class MobileDataTest extends RelayTestBase {
    /** The network callback of this kind that the service registered. */
    TunnelNetworkCallback callback(int kind) {
        // Takes the first callback registered for that kind, so the service must have registered
        // at least one before this is called.
        return phone.networkCallbacks(kind).get(0);
    }

    void startOnMobileDataOnly() throws Exception {
        // The operator name is set before sign-in so that a later status line can carry it as the
        // carrier.
        shadowOf(phone.app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier One");
        signIn();
        // The switch is flipped on before Start, which makes the run use mobile data only (the
        // screen then says so).
        phone.flipSwitch();
        phone.click("Start");
        phone.waitFor("CONNECTED", WAIT);
    }

    @Test
    public void theSwitchIsSavedAndLockedWhileTheTunnelRuns() throws Exception {
        signIn();
        assertTrue(phone.screen().contains("switch off\n"));
        phone.flipSwitch();
        assertTrue(phone.screen().contains("switch on\n"));
        // The switch state is written to preferences under force_cellular as soon as it is
        // flipped, before any start.
        assertTrue(prefs().getBoolean("force_cellular", false));
        phone.click("Start");
        // While the tunnel runs the switch is shown disabled, and the helper refuses to flip it
        // with IllegalStateException.
        phone.waitFor("switch on, disabled", WAIT);
        assertThrows(IllegalStateException.class, phone::flipSwitch);
        phone.click("Stop");
        phone.waitFor("switch on", WAIT);
    }

    @Test
    public void withoutMobileDataAStreamIsRefused() throws Exception {
        startOnMobileDataOnly();
        assertTrue(phone.screen().contains("Starting (mobile data only)"));
        // No callback has reported mobile data yet, so the network is unavailable and the public
        // IP is unknown, shown as "?".
        assertTrue(phone.screen().contains("Network: mobile data (unavailable) · public IP ?"));
        waitForRelay("Status: {\"network\":\"mobile data (unavailable)\",\"exit_ip\":\"?\"}", 1);
        // The target port does not matter here, because the phone refuses the stream before
        // dialling. That stream is the first one, hence "Stream 1".
        throughProxy(1);
        waitForRelay("Stream 1 closed by the phone: mobile data is not available on the phone", 1);
    }

    @Test
    public void mobileDataThatComesAndGoesIsReported() throws Exception {
        startOnMobileDataOnly();
        // Any network id serves; the same object is later passed to onLost so the app can match
        // the loss to this network.
        Network cellular = ShadowNetwork.newInstance(7);
        callback(1).onAvailable(cellular);
        phone.waitFor("Network: mobile data · public IP 127.0.0.1", WAIT);
        assertTrue(phone.screen().contains("Mobile data ready for exit traffic"));
        waitForRelay("Status: {\"network\":\"mobile data\",\"exit_ip\":\"127.0.0.1\",\"carrier\":\"Carrier One\"}", 1);
        try (MockWebServer site = new MockWebServer()) {
            // DISCONNECT_AT_END makes the site hang up after the body, so throughProxy's
            // readAllBytes reaches end of stream and returns.
            site.enqueue(new MockResponse().setBody("over mobile data").setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
            site.start();
            String answer = throughProxy(site.getPort());
            assertTrue(answer, answer.endsWith("over mobile data"));
        }
        callback(1).onLost(cellular);
        phone.waitFor("Network: mobile data (unavailable) · public IP ?", WAIT);
        assertTrue(phone.screen().contains("Mobile data lost"));
        // The count is 2 because the first unavailable status was already printed at start, before
        // onAvailable.
        waitForRelay("Status: {\"network\":\"mobile data (unavailable)\"", 2);
    }

    @Test
    public void aNewDefaultNetworkReconnectsAtOnce() throws Exception {
        signIn();
        phone.click("Start");
        waitForRelay("Phone connected", 1);
        // Two onAvailable calls with different networks must lead to exactly one reconnect, as the
        // count at the end checks; only the second call is timed.
        callback(0).onAvailable(ShadowNetwork.newInstance(1));
        long changed = System.currentTimeMillis();
        callback(0).onAvailable(ShadowNetwork.newInstance(2));
        waitForRelay("Phone connected", 2);
        // The relay must see the second connection within 2000 ms of the change, so the reconnect
        // cannot wait out a retry delay.
        assertTrue(System.currentTimeMillis() - changed < 2000);
        phone.waitFor("CONNECTED", WAIT);
        assertTrue(phone.screen().contains("Network changed, reconnecting"));
        // Pieces minus one counts the notices; this works because the text is always followed by
        // ", reconnecting" and so never ends the screen.
        assertEquals(1, phone.screen().split("Network changed").length - 1);
    }
}
