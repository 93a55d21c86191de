/*
 * Fixture shared by the Robolectric tests. Before each test it starts a relay whose printed lines
 * are captured, aims the app's public-IP lookup at the relay's proxy port and creates a Phone.
 * Tests then drive the phone's form and buttons. throughProxy pushes a CONNECT tunnel plus an HTTP
 * request through the relay's proxy, and waitForRelay polls the captured output while letting the
 * phone run its queued work.
 */
package com.telsarix;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import common.PrefsHolder;
import stubrelay.StubRelay;

/** The app on its host and the stub relay on 127.0.0.1, both ended after each test. */
abstract class RelayTestBase {
    /**
     * Upper bound in milliseconds for every wait; throughProxy also casts it to int as the socket
     * read timeout.
     */
    static final long WAIT = 20_000;
    /**
     * Holds all relay output for the whole test and is never cleared, which is why waitForRelay
     * counts occurrences instead of testing presence.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    StubRelay relay;
    Phone phone;

    @Before
    public void start() throws IOException {
        // The relay accepts this username and password; signIn() types the same pair.
        relay = new StubRelay("ops", "secret", new PrintStream(printed, true));
        relay.start(0, 0);
        // the public-IP lookup asks the relay's proxy port, which answers with the caller's address
        new PrefsHolder(RuntimeEnvironment.getApplication()).sharedPrefs.edit()
                .putString("public_ip_url", "http://127.0.0.1:" + relay.proxyPort() + "/").apply();
        phone = new Phone();
    }

    @After
    public void end() throws IOException {
        phone.close();
        relay.close();
    }

    /**
     * Fills all four fields and taps Sign in without waiting, so callers can check the in-progress
     * or error screen; the no-argument overload waits for the signed-in header.
     */
    void signIn(String server, String password) {
        phone.type("Server", server);
        phone.type("Username", "ops");
        phone.type("Password", password);
        phone.type("Name for this phone", "Lab phone");
        phone.click("Sign in");
    }

    void signIn() throws InterruptedException {
        // No trailing slash here; SignInTest passes one separately to check that the stored server
        // keeps it.
        signIn("http://127.0.0.1:" + relay.port(), "secret");
        phone.waitFor("ops · Lab phone", WAIT);
    }

    /** What the relay's proxy gives back for a request to 127.0.0.1:port through the phone. */
    String throughProxy(int port) throws Exception {
        // The CONNECT line and a plain GET go out in one write without waiting for the proxy's
        // reply, so the GET travels through the tunnel to the site. The result is the proxy's
        // reply followed by whatever the site sends until it closes.
        try (Socket browser = new Socket("127.0.0.1", relay.proxyPort())) {
            // Without this timeout a site that never closes would block readAllBytes indefinitely;
            // with it, the read fails after WAIT.
            browser.setSoTimeout((int) WAIT);
            OutputStream out = browser.getOutputStream();
            out.write(("CONNECT 127.0.0.1:" + port + " HTTP/1.1\r\n\r\nGET / HTTP/1.1\r\nHost: here\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            InputStream in = browser.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    SharedPreferences prefs() {
        return new PrefsHolder(phone.app).sharedPrefs;
    }

    /** Waits until the relay has printed the text this many times. */
    void waitForRelay(String text, int times) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        // With limit -1 trailing empty pieces are kept, so n occurrences always give n + 1 pieces;
        // the loop runs while pieces <= times. For example, times 1 with the text printed once
        // gives 2 pieces and ends the wait. Pattern.quote makes the braces and quotes in JSON
        // status lines literal.
        while (printed.toString().split(java.util.regex.Pattern.quote(text), -1).length <= times) {
            if (System.currentTimeMillis() > end) {
                // The message carries the whole captured output, so a failure shows what the relay
                // did print.
                throw new AssertionError("the relay did not print \"" + text + "\" " + times + " times:\n" + printed);
            }
            Thread.sleep(20);
            // Calls phone.idle between polls, so work queued on the phone can run while this
            // thread waits.
            phone.idle();
        }
    }
}
