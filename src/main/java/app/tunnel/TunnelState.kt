/*
 * One process-wide object holds the tunnel's state. The Snapshot flow is replaced whole on each
 * change, and the log flow keeps timestamped lines. The streams bump four atomic counters
 * directly; nothing in this file copies those counters into the Snapshot.
 */
package app.tunnel

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

enum class TunnelStatus { STOPPED, SIGNED_OUT, CONNECTING, CONNECTED, WAITING }

/** What the home screen and the notification show of the tunnel. */
data class Snapshot(
    @JvmField val status: TunnelStatus = TunnelStatus.STOPPED,
    @JvmField val statusText: String = "",
    @JvmField val connectionCount: Int = 0,
    @JvmField val bytesUp: Long = 0L,
    @JvmField val bytesDown: Long = 0L,
    @JvmField val activeCount: Long = 0L,
    @JvmField val network: String = "",
    @JvmField val publicIp: String = "",
)

/** Why the tunnel's WebSocket ended; signedOut when the relay refused the token. */
data class CloseReason(val message: String, val signedOut: Boolean)

/** The tunnel's status, counters and activity log, shared by the service and the screens. */
object TunnelState {
    /**
     * With 200 lines kept, the 201st append drops the oldest.
     */
    private const val LOG_LINES = 200
    private val TIME = DateTimeFormatter.ofPattern("HH:mm:ss")

    /**
     * This flow is public and writable; readers use snapshotRef, which is the same flow seen
     * read-only.
     */
    @JvmField
    val mutableSnapshot = MutableStateFlow(Snapshot())

    @JvmField
    val snapshotRef: StateFlow<Snapshot> = mutableSnapshot

    private val log = MutableStateFlow<List<String>>(emptyList())

    @JvmField
    val logRef: StateFlow<List<String>> = log

    /** Streams opened since the start. */
    @JvmField
    val connectionCount = AtomicInteger()

    /** Bytes written to the destinations. */
    @JvmField
    val bytesUp = AtomicLong()

    /** Bytes read from the destinations. */
    @JvmField
    val bytesDown = AtomicLong()

    /** Streams open now. */
    @JvmField
    val activeCount = AtomicLong()

    /** Adds a line with its time; the newest lines are kept. */
    fun appendLog(line: String) {
        val stamped = LocalTime.now().format(TIME) + "  " + line
        // update retries on a concurrent change, so two appends at once both land; takeLast then
        // trims to the newest lines.
        log.update { (it + stamped).takeLast(LOG_LINES) }
    }

    fun setStatus(status: TunnelStatus, text: String) {
        // copy keeps every other field, so the network info and the counts are left as they were.
        mutableSnapshot.update { it.copy(status = status, statusText = text) }
    }

    fun setNetworkInfo(network: String, publicIp: String) {
        mutableSnapshot.update { it.copy(network = network, publicIp = publicIp) }
    }
}
