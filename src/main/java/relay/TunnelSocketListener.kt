/*
 * Bridges one WebSocket to the service through two deferreds. opened completes when the socket
 * opens or ends, whichever comes first, so a waiter never hangs on a failed connect. closed keeps
 * only the first CloseReason, as later completes have no effect.
 */
package relay

import app.tunnel.CloseReason
import app.tunnel.ConnectingSocketFunction
import app.tunnel.Multiplexer
import com.telsarix.TunnelService
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/** Listens on the tunnel's WebSocket: opens the Multiplexer, hands it the frames, reports the end. */
class TunnelSocketListener(
    private val service: TunnelService,
    private val opened: CompletableDeferred<Unit>,
    private val closed: CompletableDeferred<CloseReason>,
) : WebSocketListener() {
    @Volatile
    private var tunnel: Multiplexer? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The connector refers to TunnelService's openSocket(String, int) and is what the
        // Multiplexer calls for each stream it opens.
        val connector = ConnectingSocketFunction(
            2, service, TunnelService::class.java, "openSocket", "openSocket(Ljava/lang/String;I)Ljava/net/Socket;", 0, 0
        )
        val multiplexer = Multiplexer(webSocket, connector, service.pool)
        tunnel = multiplexer
        service.tunnel = multiplexer
        opened.complete(Unit)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Frames that come before onOpen are dropped, and so are text messages, which are not
        // handled here.
        tunnel?.onFrame(bytes.toByteArray())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answers the relay's close with code 1000 before reporting the end.
        webSocket.close(1000, null)
        end(CloseReason(reason.ifEmpty { "closed by the relay ($code)" }, false))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // The relay refuses a token it does not know on the upgrade.
        val signedOut = response?.code == 401 || response?.code == 403
        end(CloseReason(t.message ?: t.javaClass.simpleName, signedOut))
    }

    private fun end(reason: CloseReason) {
        closed.complete(reason)
        opened.complete(Unit)
    }
}
