/*
 * Draws up to five text lines from the Snapshot it reads out of the given state each time it is
 * invoked. The status enum shows by its name, such as CONNECTED. The status text and the network
 * line are left out when empty, and the byte totals go through the activity's formatBytes.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.ColorScheme;
import material.LocalColors;
import material.TextLabel;
import font.TextDefaults;
import runtime.Composer;
import runtime.MutableState;

import com.telsarix.MainActivity;

// the home screen's status card: status, network and public IP, connections, bytes up and down
public final class StatusCard implements Function2 {
    public final MainActivity activity;
    public final MutableState snapshot;

    public StatusCard(MainActivity mainActivity, MutableState snapshot) {
        this.activity = mainActivity;
        this.snapshot = snapshot;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        Snapshot s = (Snapshot) this.snapshot.getValue();
        // The subtle color from the current color scheme, used only for the status text.
        long subtle = ((ColorScheme) composer.consume(LocalColors.CURRENT)).subtle;
        TextLabel.show(s.status.name(), null, 0L, 0L, TextDefaults.sectionStyle, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        if (s.statusText.length() > 0) {
            TextLabel.show(s.statusText, null, subtle, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        if (s.network.length() > 0) {
            // When a network is set but there is no public IP yet, the line reads "Network:
            // <network> · public IP ?".
            String ip = s.publicIp.length() > 0 ? s.publicIp : "?";
            TextLabel.show("Network: " + s.network + " · public IP " + ip, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        // Total streams opened, then those open now.
        TextLabel.show("Connections: " + s.connectionCount + " · active " + s.activeCount, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        TextLabel.show("Up " + MainActivity.formatBytes(this.activity, s.bytesUp) + " · down "
                + MainActivity.formatBytes(this.activity, s.bytesDown), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        return Unit.INSTANCE;
    }
}
