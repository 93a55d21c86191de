/*
 * Opens a connected TCP socket to a host and port for the tunnel service held as receiver. When
 * the service forces mobile data, name lookup and socket creation go through the stored cellular
 * network; otherwise the system defaults are used. Each resolved address is tried in turn, and the
 * first socket that connects is returned.
 */
package app.tunnel;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.net.Network;

import com.telsarix.TunnelService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

// function reference; kind 0 opens a TCP connection to host and port, over mobile data when that is forced
public final class ConnectingSocketFunction extends FunctionReferenceImpl implements Function2 {

    public final int kind;

    public ConnectingSocketFunction(int arity, Object receiver, Class owner, String name,
                                    String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        try {
            // The switch has only a default branch, so every kind takes this connect path.
            switch (this.kind) {
                default:
                    String host = (String) first;
                    int port = ((Number) second).intValue();
                    Intrinsics.checkNotNullParameter(host, "p0");
                    TunnelService tunnelService = (TunnelService) this.receiver;
                    Network network = null;
                    if (tunnelService.forceCellular) {
                        Network net = tunnelService.cellularNetwork;
                        // Forcing mobile data with no cellular network known fails at once instead
                        // of falling back to the default route.
                        if (net == null) throw new NetworkUnavailableException("mobile data is not available on the phone");
                        network = net;
                    }
                    InetAddress[] addrs = (network != null) ? network.getAllByName(host) : null;
                    if (addrs == null) {
                        addrs = InetAddress.getAllByName(host);
                        Intrinsics.checkNotNullExpressionValue(addrs, "getAllByName(...)");
                    }
                    Exception err = null;
                    for (InetAddress addr : addrs) {
                        SocketFactory factory = (network != null) ? network.getSocketFactory() : null;
                        // A null factory or socket falls back to a plain Socket, which uses the
                        // default network.
                        Socket sock = (factory != null) ? factory.createSocket() : null;
                        if (sock == null) sock = new Socket();
                        try {
                            sock.setTcpNoDelay(true);
                            // Nagle is turned off before connecting, and each address gets up to
                            // 15000 ms. On failure the socket is closed and the next address is
                            // tried, so with two addresses the worst case is about 30 seconds.
                            sock.connect(new InetSocketAddress(addr, port), 15000);
                            return sock;
                        } catch (Exception e) {
                            err = e;
                            try { sock.close(); } catch (Throwable closeError) { ResultKt.createFailure(closeError); }
                        }
                    }
                    // Only the last address's error is thrown. An empty address list yields an
                    // IOException naming the host.
                    throw err != null ? err : new IOException("no address for ".concat(host));
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves through rethrow unchanged, so callers see
            // the original exception type.
            throw rethrow(thrown);
        }
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
