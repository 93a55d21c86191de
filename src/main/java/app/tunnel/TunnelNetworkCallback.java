package app.tunnel;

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
                y1.i_2.e(network, "network");
                Network previous = this.service.activeNetwork;
                this.service.activeNetwork = network;
                if (previous != null && !previous.equals(network)) {
                    TunnelState.INSTANCE.appendLog("Network changed, reconnecting");
                    b2.f_2 ws = this.service.webSocket;
                    if (ws != null) {
                        S1.i_2 call = ws.g;
                        y1.i_2.b(call);
                        call.d();
                    }
                }
                this.service.signals.p(m1.m_2.a);
                return;
            default:
                y1.i_2.e(network, "network");
                this.service.cellularNetwork = network;
                TunnelState.INSTANCE.appendLog("Mobile data ready for exit traffic");
                TunnelService tunnelService = this.service;
                F1.B_2.o(tunnelService.scope, null, new CellularReadyJob(tunnelService, null), 3);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            case 0:
                y1.i_2.e(network, "network");
                if (y1.i_2.a(this.service.activeNetwork, network)) {
                    this.service.activeNetwork = null;
                }
                return;
            default:
                y1.i_2.e(network, "network");
                if (y1.i_2.a(this.service.cellularNetwork, network)) {
                    this.service.cellularNetwork = null;
                }
                TunnelState.INSTANCE.appendLog("Mobile data lost");
                TunnelService tunnelService = this.service;
                F1.B_2.o(tunnelService.scope, null, new MobileLostJob(tunnelService, null), 3);
        }
    }
}
