package app.tunnel;

import android.net.Network;

import com.telsarix.TunnelService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

// function reference; kind 0 opens a TCP connection to host and port, over mobile data when that is forced
public final class ConnectingSocketFunction extends y1.g_2 implements x1.e_2 {

    public final int kind;

    public ConnectingSocketFunction(int arity, Object receiver, Class owner, String name,
                                    String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object f(Object first, Object second) {
        try {
            switch (this.kind) {
                case 0:
                    String host = (String) first;
                    int intValue = ((Number) second).intValue();
                    y1.i_2.e(host, "p0");
                    TunnelService tunnelService = (TunnelService) this.f;
                    Network network = null;
                    if (tunnelService.forceCellular) {
                        Network net = tunnelService.cellularNetwork;
                        if (net == null) throw new NetworkUnavailableException("mobile data is not available on the phone");
                        network = net;
                    }
                    InetAddress[] addrs = (network != null) ? network.getAllByName(host) : null;
                    if (addrs == null) {
                        addrs = InetAddress.getAllByName(host);
                        y1.i_2.d(addrs, "getAllByName(...)");
                    }
                    Exception err = null;
                    for (InetAddress addr : addrs) {
                        SocketFactory factory = (network != null) ? network.getSocketFactory() : null;
                        Socket sock = (factory != null) ? factory.createSocket() : null;
                        if (sock == null) sock = new Socket();
                        try {
                            sock.setTcpNoDelay(true);
                            sock.connect(new InetSocketAddress(addr, intValue), 15000);
                            return sock;
                        } catch (Exception e) {
                            err = e;
                            try { sock.close(); } catch (Throwable closeError) { W1.d_2.w(closeError); }
                        }
                    }
                    throw err != null ? err : new IOException("no address for ".concat(host));
                default:
                    X.b_2 frame = (X.b_2) first;
                    Y.d_2 value = (Y.d_2) second;
                    return p0.r_2.g((p0.r_2) this.f, frame, value);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
