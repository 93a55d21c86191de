/*
 * An IOException that carries only a message, so it is handled wherever socket failures are.
 */
package app.tunnel;

import java.io.IOException;

// the network a connection must leave by is not there
public final class NetworkUnavailableException extends IOException {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
