/*
 * Robolectric tests of the sign-in form: its initial text, when its button is enabled, a
 * successful sign-in that stores the account in preferences and registers the phone with the
 * relay, error messages under the form, and signing out. Screen text is the Phone helper's
 * rendering. A field shows as "Label [value]", with a password masked as "*". A button shows in
 * parentheses, followed by ", disabled" when it cannot be pressed.
 */
package com.telsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends RelayTestBase {
    @Test
    public void showsTheSignInScreen() {
        // Only the start of the screen is compared; the default phone name is the device model
        // Robolectric reports.
        assertTrue(phone.screen(), phone.screen().startsWith("TelsaRix\n"
                + "Sign in to share this phone's internet connection with your own browser profiles.\n"
                + "Server\nServer [https://gateway.example]\n"
                + "Username\nUsername []\n"
                + "Password\nPassword []\n"
                + "Name for this phone\nName for this phone [robolectric robolectric]\n"
                + "Shown on the dashboard and in the browser commands\n"
                + "(Sign in, disabled)\n"));
    }

    @Test
    public void signInNeedsEveryField() {
        phone.type("Username", "ops");
        assertTrue(phone.screen().contains("(Sign in, disabled)"));
        // A password of one space counts as filled and shows as a single mask character. Blank
        // text in the name or the server disables the button again.
        phone.type("Password", " ");
        assertTrue(phone.screen().contains("Password [*]\nName for this phone\n"));
        // Enabled here because server and name still hold their prefilled values and username and
        // password are non-empty.
        assertTrue(phone.screen().contains("(Sign in)"));
        phone.type("Name for this phone", "  ");
        assertTrue(phone.screen().contains("(Sign in, disabled)"));
        phone.type("Name for this phone", "Lab phone");
        phone.type("Server", " ");
        assertTrue(phone.screen().contains("(Sign in, disabled)"));
    }

    @Test
    public void signsInAndShowsHome() throws Exception {
        // The trailing slash is kept exactly as typed, as the stored server checked below shows.
        signIn("http://127.0.0.1:" + relay.port() + "/", "secret");
        // Checked straight after the click, while the request is still pending, before the
        // signed-in header appears.
        assertTrue(phone.screen().contains("(Signing in…, disabled)"));
        phone.waitFor("ops · Lab phone", WAIT);
        waitForRelay("Registered Lab phone (robolectric robolectric)", 1);
        assertTrue(phone.screen().contains("(Start)"));
        // Only the token's length is checked.
        assertEquals(32, prefs().getString("token", "").length());
        assertEquals("ops", prefs().getString("username", null));
        assertEquals("Lab phone", prefs().getString("device_name", null));
        assertEquals("http://127.0.0.1:" + relay.port() + "/", prefs().getString("server", null));
    }

    @Test
    public void failuresShowUnderTheForm() throws Exception {
        signIn("http://127.0.0.1:" + relay.port(), "wrong");
        phone.waitFor("Wrong username or password", WAIT);
        // After a failure the button is enabled again, so the form can be resent.
        assertTrue(phone.screen().contains("(Sign in)"));
        phone.type("Server", "gateway.example");
        phone.click("Sign in");
        phone.waitFor("Server must start with https://", WAIT);
        phone.type("Server", "http://127.0.0.1:1");
        phone.click("Sign in");
        phone.waitFor("Failed to connect to /127.0.0.1:1", WAIT);
        // None of the three failures left a token behind.
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void signOutLeadsBackToTheForm() throws Exception {
        signIn();
        phone.click("Sign out");
        // After sign-out the username stays filled while the password field is empty and the token
        // is gone.
        phone.waitFor("Username [ops]", WAIT);
        assertTrue(phone.screen().contains("Password []\n"));
        assertTrue(phone.screen().contains("(Sign in, disabled)"));
        assertEquals("", prefs().getString("token", ""));
    }
}
