package app.tunnel;

// composable lambdas for the fixed label and button texts
public abstract class ComposableSingletons {
    public static final O.a_2 dashboardFieldLambda;
    public static final O.a_2 deviceNameFieldLambda;
    public static final O.a_2 passwordFieldLambda;
    public static final O.a_2 serverFieldLambda;
    public static final O.a_2 signOutLambda;
    public static final O.a_2 startLambda;
    public static final O.a_2 stopLambda;
    public static final O.a_2 usernameFieldLambda;

    static {
        LoginFieldContent loginFieldContent = LoginFieldContent.serverField;
        serverFieldLambda = new O.a_2(1212681110, false, loginFieldContent);
        usernameFieldLambda = new O.a_2(667787341, false, LoginFieldContent.usernameField);
        passwordFieldLambda = new O.a_2(-1266419058, false, LoginFieldContent.passwordField);
        deviceNameFieldLambda = new O.a_2(1094341839, false, LoginFieldContent.deviceNameField);
        dashboardFieldLambda = new O.a_2(9739548, false, LoginFieldContent.dashboardField);
        signOutLambda = new O.a_2(645638843, false, TunnelButtonContent.signOutButton);
        stopLambda = new O.a_2(-432144433, false, TunnelButtonContent.stopButton);
        startLambda = new O.a_2(1945513384, false, TunnelButtonContent.startButton);
    }
}
