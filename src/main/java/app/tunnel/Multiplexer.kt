/*
 * One instance serves one WebSocket and keeps the open streams by id. onFrame runs on the caller's
 * thread. An OPEN starts a pool task that connects and then writes queued DATA to the destination,
 * while a second pool task sends back what the destination returns. All paths meet in end, which
 * closes the socket, keeps the TunnelState counters right and removes the stream.
 */
package app.tunnel

import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString

/**
 * Carries the relay's TCP streams over the tunnel's WebSocket. Each binary message is one frame:
 * a type byte, the stream id (4 bytes, big-endian), the payload. The relay opens a stream with
 * an OPEN frame whose payload is "host:port"; bytes then flow both ways as DATA frames, and either
 * side ends the stream with a CLOSE frame, whose payload is the error text when the connect failed.
 */
class Multiplexer(
    private val webSocket: WebSocket,
    private val connector: (Any?, Any?) -> Any?,
    private val pool: ExecutorService,
) {
    /**
     * socket stays null until the connect succeeds; counted is set only while the stream is in the
     * active count.
     */
    private class Stream(val id: Int) {
        val toDestination = LinkedBlockingQueue<ByteArray>()
        val counted = AtomicBoolean()
        @Volatile var socket: Socket? = null
        @Volatile var ended = false
    }

    private val streams = ConcurrentHashMap<Int, Stream>()

    fun onFrame(frame: ByteArray) {
        if (frame.size < 5) return
        // Big-endian: bytes 00 00 01 02 give stream 258.
        val id = ByteBuffer.wrap(frame, 1, 4).int
        val payload = frame.copyOfRange(5, frame.size)
        when (frame[0].toInt()) {
            OPEN -> open(id, String(payload))
            // DATA that arrives during the connect waits in the queue; DATA for an unknown id is
            // dropped.
            DATA -> streams[id]?.toDestination?.add(payload)
            // The relay's CLOSE ends the stream once the data queued before it has been written.
            CLOSE -> streams[id]?.toDestination?.add(END)
        }
    }

    fun sendFrame(type: Int, stream: Int, payload: ByteArray) {
        val frame = ByteBuffer.allocate(5 + payload.size).put(type.toByte()).putInt(stream).put(payload)
        webSocket.send(frame.array().toByteString())
    }

    fun closeAll() {
        streams.values.forEach { end(it, false) }
    }

    private fun open(id: Int, target: String) {
        val stream = Stream(id)
        // An OPEN that reuses a live id replaces the entry. The older stream's end then leaves the
        // new one in place, as remove(id, stream) matches only that exact object.
        streams[id] = stream
        pool.execute {
            val socket = try {
                // The target is split at the last colon, so "host:443" gives host and port 443. A
                // port that is not a number throws here and is reported like a failed connect.
                connector(target.substringBeforeLast(':'), target.substringAfterLast(':').toInt()) as Socket
            } catch (e: Exception) {
                streams.remove(id, stream)
                sendFrame(CLOSE, id, (e.message ?: e.javaClass.simpleName).toByteArray())
                return@execute
            }
            // The socket is stored before ended is read. An end that races the connect therefore
            // either closes this socket itself or is caught on the next line.
            stream.socket = socket
            if (stream.ended) {
                socket.close()
                return@execute
            }
            stream.counted.set(true)
            TunnelState.connectionCount.incrementAndGet()
            TunnelState.activeCount.incrementAndGet()
            pool.execute { fromDestination(stream, socket) }
            toDestination(stream, socket)
        }
    }

    private fun toDestination(stream: Stream, socket: Socket) {
        try {
            val output = socket.getOutputStream()
            while (true) {
                val chunk = stream.toDestination.take()
                if (chunk === END) {
                    // queued by end(), or by the relay's CLOSE, which ends the stream here
                    if (!stream.ended) end(stream, false)
                    return
                }
                output.write(chunk)
                TunnelState.bytesUp.addAndGet(chunk.size.toLong())
            }
        } catch (e: Exception) {
            end(stream, true)
        }
    }

    private fun fromDestination(stream: Stream, socket: Socket) {
        val buffer = ByteArray(16 * 1024)
        try {
            val input = socket.getInputStream()
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                // Leaves the WebSocket's queue room, which it closes on when over 16 MiB.
                while (webSocket.queueSize() > QUEUE_LIMIT && !stream.ended) Thread.sleep(10)
                sendFrame(DATA, stream.id, buffer.copyOf(n))
                TunnelState.bytesDown.addAndGet(n.toLong())
            }
        } catch (e: Exception) {
            // the stream ends as at the end of its input
        }
        // If the relay's CLOSE already removed the stream, no second CLOSE goes out.
        end(stream, true)
    }

    /** Ends the stream once; tells the relay when the phone's side ended it. */
    private fun end(stream: Stream, tellRelay: Boolean) {
        stream.ended = true
        // The marker wakes a writer blocked in take.
        stream.toDestination.add(END)
        runCatching { stream.socket?.close() }
        if (stream.counted.compareAndSet(true, false)) TunnelState.activeCount.decrementAndGet()
        // Only the call that removes the stream can send CLOSE, so the relay hears it at most
        // once.
        if (streams.remove(stream.id, stream) && tellRelay) sendFrame(CLOSE, stream.id, ByteArray(0))
    }

    companion object {
        const val OPEN = 1
        const val DATA = 2
        const val CLOSE = 3
        /**
         * 1 MiB. The reader waits in 10 ms steps while more than this is unsent, and stops waiting
         * once the stream ends.
         */
        private const val QUEUE_LIMIT = 1L shl 20
        /**
         * END is matched by identity, so an empty DATA payload, being another array, writes
         * nothing instead of ending the stream.
         */
        private val END = ByteArray(0)
    }
}
