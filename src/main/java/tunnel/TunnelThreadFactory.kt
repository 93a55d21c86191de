/*
 * One counter serves every thread this factory makes, so names start at tunnel-1 and a later
 * thread never reuses an earlier number.
 */
package tunnel

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names the tunnel pool's threads tunnel-1, tunnel-2, ...; they don't keep the process alive. */
class TunnelThreadFactory : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "tunnel-" + count.incrementAndGet()).apply { isDaemon = true }
}
