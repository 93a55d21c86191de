/*
 * Receives network availability events for the tunnel service and keeps its network fields
 * current. Kind 0 watches the default network: it records the active network, drops the open web
 * socket when the network differs from the previous one, and posts a signal to networkChanges. Any
 * other kind watches mobile data: it sets or clears cellularNetwork, which the socket connector
 * reads when mobile data is forced, then logs the change and launches a job in the service scope.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import okhttp3.WebSocket;

import android.net.ConnectivityManager;
import android.net.Network;

import com.telsarix.TunnelService;

// kind 0 tracks the default network and reconnects when it changes, kind 1 tracks mobile data
public final class TunnelNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final int kind;
    public final TunnelService service;

    public TunnelNetworkCallback(TunnelService tunnelService, int kind) {
        this.kind = kind;
        this.service = tunnelService;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                Network previous = this.service.activeNetwork;
                this.service.activeNetwork = network;
                // No reconnect happens on the first network, when previous is null, or when the
                // same network is reported again. cancel drops the socket at once, so the tunnel
                // must reconnect over the new network.
                if (previous != null && !previous.equals(network)) {
                    TunnelState.INSTANCE.appendLog("Network changed, reconnecting");
                    WebSocket ws = this.service.webSocket;
                    if (ws != null) {
                        ws.cancel();
                    }
                }
                // The signal is offered on every availability event, even when no socket was
                // cancelled.
                this.service.networkChanges.offer(Unit.INSTANCE);
                return;
            default:
                Intrinsics.checkNotNullParameter(network, "network");
                this.service.cellularNetwork = network;
                TunnelState.INSTANCE.appendLog("Mobile data ready for exit traffic");
                TunnelService tunnelService = this.service;
                BuildersKt.launch(tunnelService.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CellularReadyJob(tunnelService, null));
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                // A lost network clears the field only if it is the one stored, so losing an old
                // network after a switch keeps the new one.
                if (Intrinsics.areEqual(this.service.activeNetwork, network)) {
                    this.service.activeNetwork = null;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(network, "network");
                if (Intrinsics.areEqual(this.service.cellularNetwork, network)) {
                    this.service.cellularNetwork = null;
                }
                TunnelState.INSTANCE.appendLog("Mobile data lost");
                TunnelService tunnelService = this.service;
                BuildersKt.launch(tunnelService.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MobileLostJob(tunnelService, null));
        }
    }
}
