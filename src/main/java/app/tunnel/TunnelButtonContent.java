/*
 * Draws the fixed text of one of three buttons, picked by the index of the shared instance: 0 Sign
 * out, 1 Stop, any other value Start. Each index also checks the receiver scope under its own
 * button kind: text, outlined or filled button.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import layout.RowScope;
import material.TextLabel;
import runtime.Composer;

// texts of the sign-out, stop and start buttons
public final class TunnelButtonContent implements Function3 {

    public static final TunnelButtonContent stopButton;
    public static final TunnelButtonContent startButton;
    public static final TunnelButtonContent signOutButton;
    public final int index;

    public TunnelButtonContent(int index) {
        this.index = index;
    }

    static {
        // The three instances are built once, and ComposableSingletons wraps each in a composable
        // lambda.
        signOutButton = new TunnelButtonContent(0);
        stopButton = new TunnelButtonContent(1);
        startButton = new TunnelButtonContent(2);
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope scope = (RowScope) scopeArg;
        Composer c = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int index = this.index;
        if (index == 0) {
            Intrinsics.checkNotNullParameter(scope, "$this$TextButton");
        } else if (index == 1) {
            Intrinsics.checkNotNullParameter(scope, "$this$OutlinedButton");
        } else {
            Intrinsics.checkNotNullParameter(scope, "$this$Button");
        }
        // This is the same skip test as the sign-in button: bits 0x11 of changed must equal 16 and
        // the composer must allow skipping. Otherwise the text is emitted again.
        if ((changed & 0x11) == 16 && c.skipping()) {
            c.skipToGroupEnd();
        } else {
            if (index == 0) {
                TextLabel.show("Sign out", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else if (index == 1) {
                TextLabel.show("Stop", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            } else {
                TextLabel.show("Start", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0,
                        131070);
            }
        }
        return Unit.INSTANCE;
    }
}
