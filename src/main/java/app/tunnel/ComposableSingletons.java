/*
 * Holds one shared composable lambda per fixed text. Five wrap the sign-in form labels from
 * LoginFieldContent and three wrap the button texts from TunnelButtonContent. All are built once
 * in the static initializer, so every screen reuses the same instances instead of allocating new
 * ones on each composition.
 */
package app.tunnel;

import lambdas.ComposableLambda;

// composable lambdas for the fixed label and button texts
public abstract class ComposableSingletons {
    public static final ComposableLambda dashboardFieldLambda;
    public static final ComposableLambda deviceNameFieldLambda;
    public static final ComposableLambda passwordFieldLambda;
    public static final ComposableLambda serverFieldLambda;
    public static final ComposableLambda signOutLambda;
    public static final ComposableLambda startLambda;
    public static final ComposableLambda stopLambda;
    public static final ComposableLambda usernameFieldLambda;

    static {
        // Each lambda gets a distinct integer as its first argument and false as its second. The
        // third argument is the singleton whose invoke draws the text.
        serverFieldLambda = new ComposableLambda(1212681110, false, LoginFieldContent.serverField);
        usernameFieldLambda = new ComposableLambda(667787341, false, LoginFieldContent.usernameField);
        passwordFieldLambda = new ComposableLambda(-1266419058, false, LoginFieldContent.passwordField);
        deviceNameFieldLambda = new ComposableLambda(1094341839, false, LoginFieldContent.deviceNameField);
        dashboardFieldLambda = new ComposableLambda(9739548, false, LoginFieldContent.dashboardField);
        signOutLambda = new ComposableLambda(645638843, false, TunnelButtonContent.signOutButton);
        stopLambda = new ComposableLambda(-432144433, false, TunnelButtonContent.stopButton);
        startLambda = new ComposableLambda(1945513384, false, TunnelButtonContent.startButton);
    }
}
