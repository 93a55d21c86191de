/*
 * Robolectric tests of the running tunnel. Starting reports device info and network status to the
 * relay and posts notification 1. Browser traffic sent to the relay's proxy reaches local test
 * sites through the phone and is counted on screen. Failed public-IP lookups, refused connects,
 * unknown tokens and dropped relays show on the screen or in the relay's output. Stop works from
 * both the button and the notification's action.
 */
package com.telsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubrelay.StubRelay;

@RunWith(RobolectricTestRunner.class)
public class TunnelTest extends RelayTestBase {
    /**
     * The switch is left off, so the tunnel starts in any-network mode.
     */
    void startTunnel() throws Exception {
        signIn();
        phone.click("Start");
        phone.waitFor("CONNECTED", WAIT);
    }

    Notification notification() {
        // The tunnel's notification is looked up under id 1.
        return shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void startConnectsAndReportsToTheRelay() throws Exception {
        startTunnel();
        waitForRelay("Device info: {\"model\":\"robolectric robolectric\"", 1);
        // No carrier field follows exit_ip, since these tests set no operator name, unlike
        // MobileDataTest.
        waitForRelay("Status: {\"network\":\"mobile data\",\"exit_ip\":\"127.0.0.1\"}", 1);
        assertTrue(phone.screen().contains("(Stop)"));
        assertTrue(phone.screen().contains("Starting (any network)"));
        assertNotNull(phone.service());
        // The notification text is the same network label the status carries.
        assertEquals("mobile data", notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void carriesARequestThroughThePhone() throws Exception {
        startTunnel();
        try (MockWebServer site = new MockWebServer()) {
            site.enqueue(new MockResponse().setBody("hello through the phone").setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
            site.start();
            String answer = throughProxy(site.getPort());
            // The proxy first confirms the CONNECT, then the site's bytes follow on the same
            // socket.
            assertTrue(answer, answer.startsWith("HTTP/1.1 200 Connection established"));
            assertTrue(answer, answer.endsWith("hello through the phone"));
        }
        // One stream was counted, and none is still active once the site has disconnected.
        phone.waitFor("Connections: 1 · active 0", WAIT);
        // 49 is exactly the GET that throughProxy sends (16 + 12 + 19 + 2 bytes with CRLFs). 62 is
        // the site's 17-byte status line, the 20-byte "Content-Length: 23" line, a 2-byte blank
        // line and the 23-byte body. So the CONNECT exchange is not counted.
        assertTrue(phone.screen(), phone.screen().contains("Up 49 B · down 62 B"));
    }

    @Test
    public void dataTheBrowserSentBeforeClosingReachesTheSite() throws Exception {
        startTunnel();
        try (java.net.ServerSocket site = new java.net.ServerSocket(0)) {
            try (java.net.Socket browser = new java.net.Socket("127.0.0.1", relay.proxyPort())) {
                browser.getOutputStream().write(("CONNECT 127.0.0.1:" + site.getLocalPort() + " HTTP/1.1\r\n\r\n").getBytes());
                // Reads exactly the length of the 200 reply, so that everything written next goes
                // through the tunnel.
                browser.getInputStream().readNBytes("HTTP/1.1 200 Connection established\r\n\r\n".length());
                // 8 << 20 is 8,388,608 bytes, written and then closed at once, so the phone must
                // still deliver data already sent when the browser side closes.
                browser.getOutputStream().write(new byte[8 << 20]);
            }
            // the site reads only after the browser has closed
            try (java.net.Socket fromPhone = site.accept()) {
                fromPhone.setSoTimeout((int) WAIT);
                // readAllBytes ends when the phone closes its side, so the length matches only if
                // no byte was dropped.
                assertEquals(8 << 20, fromPhone.getInputStream().readAllBytes().length);
            }
        }
    }

    @Test
    public void aFailedPublicIpLookupIsReportedAsUnknown() throws Exception {
        try (MockWebServer lookup = new MockWebServer()) {
            // A 503 from the lookup makes the exit IP unknown ("?") rather than failing the start.
            lookup.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
            lookup.start();
            // Replaces the lookup URL that RelayTestBase stored, before the tunnel starts.
            prefs().edit().putString("public_ip_url", lookup.url("/").toString()).apply();
            startTunnel();
            waitForRelay("Status: {\"network\":\"mobile data\",\"exit_ip\":\"?\"}", 1);
            assertTrue(phone.screen().contains("Network: mobile data · public IP ?"));
        }
    }

    @Test
    public void aFailedConnectReachesTheRelayAsTheStreamsError() throws Exception {
        startTunnel();
        int closedPort;
        // Binding port 0 and closing the socket gives a port that was free a moment ago, which the
        // phone's connect is expected to find refused.
        try (java.net.ServerSocket unused = new java.net.ServerSocket(0)) {
            closedPort = unused.getLocalPort();
        }
        // The proxy answers 200 even though the phone's connect fails, so the failure is visible
        // only in the relay's output.
        assertTrue(throughProxy(closedPort).startsWith("HTTP/1.1 200 Connection established"));
        waitForRelay("Stream 1 closed by the phone: Connection refused", 1);
        // The refused stream is not counted among the connections.
        assertTrue(phone.screen().contains("Connections: 0 · active 0"));
    }

    @Test
    public void stopsFromTheButtonAndFromTheNotification() throws Exception {
        startTunnel();
        phone.click("Stop");
        phone.waitFor("(Start)", WAIT);
        // No service remains once stopped.
        assertNull(phone.service());
        assertTrue(phone.screen().contains("STOPPED"));
        phone.click("Start");
        phone.waitFor("CONNECTED", WAIT);
        Notification.Action stop = notification().actions[0];
        assertEquals("Stop", stop.title);
        // Sends the action's PendingIntent as a tap in the notification would.
        stop.actionIntent.send();
        phone.waitFor("(Start)", WAIT);
        assertNull(phone.service());
        // Stopping keeps the sign-in; only a relay that rejects the token clears it, as the next
        // test shows.
        assertTrue(prefs().contains("token"));
    }

    @Test
    public void aRelayThatNoLongerKnowsTheTokenSignsThePhoneOut() throws Exception {
        signIn();
        // The fresh relay never issued the stored token. Its output goes to System.out, so
        // waitForRelay, which reads the first relay's capture, cannot be used afterwards.
        relay.close();
        relay = new StubRelay("ops", "secret", System.out);
        relay.start(0, 0);
        // The stored server is pointed at the new relay, so Start presents a token it does not
        // know.
        prefs().edit().putString("server", "http://127.0.0.1:" + relay.port()).apply();
        phone.click("Start");
        phone.waitFor("Signed out", WAIT);
        phone.waitFor("(Start)", WAIT);
        assertNull(phone.service());
        assertTrue(phone.screen().contains("This phone was signed out"));
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void aDroppedSocketIsRetriedWithBackoff() throws Exception {
        startTunnel();
        // Closing the relay drops the phone's connection, while the service keeps running and Stop
        // stays on screen.
        relay.close();
        phone.waitFor("(Stop)", WAIT);
        long end = System.currentTimeMillis() + WAIT;
        while (!phone.screen().contains(", retrying in 4s")) {
            // Fails after WAIT with the current screen text as the message.
            assertTrue(phone.screen(), System.currentTimeMillis() < end);
            Thread.sleep(50);
            phone.idle();
        }
        assertTrue(phone.screen().contains("WAITING"));
        assertTrue(phone.screen().contains("Disconnected: "));
    }
}
