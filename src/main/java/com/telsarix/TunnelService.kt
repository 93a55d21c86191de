/*
 * Runs the phone's side of a relay tunnel as a foreground service: it keeps one outbound WebSocket
 * open and reconnects with backoff, and sends device and network facts through the tunnel.
 * onStartCommand sets up the shared state: counters, wake lock, network callbacks, a notification
 * monitor and the runLoop coroutine. runLoop calls connect again and again. connect waits on two
 * deferreds that the socket listener completes, then polls once a second until the socket closes.
 * stopTunnel undoes the setup; the jobs, socket, callbacks and wake lock live in fields so that it
 * can release them.
 */
package com.telsarix

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import relay.TunnelSocketListener
import common.PrefsHolder
import app.tunnel.CloseReason
import app.tunnel.Multiplexer
import app.tunnel.TunnelNetworkCallback
import app.tunnel.TunnelState
import app.tunnel.TunnelStatus
import tunnel.TunnelThreadFactory

/** Foreground service holding the outbound WebSocket to the relay and the local tunnel loop. */
class TunnelService : Service() {

    /**
     * A SupervisorJob keeps a failure in the monitor or main loop from cancelling the other. The
     * IO dispatcher suits the blocking HTTP calls reached from connect. The scope is cancelled
     * only in onDestroy.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Conflated, so several signals sent while nobody is receiving collapse into one pending
     * value; runLoop receives it to end its retry wait early.
     */
    @JvmField
    val networkChanges = Channel<Unit>(Channel.CONFLATED)
    /**
     * A read timeout of 0 turns off read timeouts, so a quiet WebSocket is not dropped, while
     * pings every 20 s keep it alive and detect a dead link. One client is shared by all
     * reconnects.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .pingInterval(20, TimeUnit.SECONDS)
        .build()

    lateinit var prefs: PrefsHolder
    lateinit var cm: ConnectivityManager
    lateinit var pool: ExecutorService

    /**
     * A non-null value marks the tunnel as running; onStartCommand and stopTunnel both use it as
     * their guard.
     */
    var mainJob: Job? = null
    var monitorJob: Job? = null
    /**
     * Volatile because it is written on IO threads and read on the main thread by stopTunnel.
     */
    @JvmField
    @Volatile
    var webSocket: WebSocket? = null
    @Volatile
    var tunnel: Multiplexer? = null
    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Read from prefs once per start; changing the preference takes effect only after a restart.
     */
    @JvmField
    @Volatile
    var forceCellular = false
    @JvmField
    @Volatile
    var activeNetwork: Network? = null
    /**
     * Stays null while forced mobile data is unavailable; reportStatus then skips the IP lookup.
     */
    @JvmField
    @Volatile
    var cellularNetwork: Network? = null
    /**
     * Kept so stopTunnel can unregister exactly the callbacks that were registered.
     */
    var defaultNetworkCallback: TunnelNetworkCallback? = null
    var cellularCallback: TunnelNetworkCallback? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        prefs = PrefsHolder(this)
        cm = getSystemService(ConnectivityManager::class.java)
        pool = Executors.newCachedThreadPool(TunnelThreadFactory())
    }

    /**
     * stopTunnel runs first, while the scope and pool it may still touch are alive.
     */
    override fun onDestroy() {
        stopTunnel()
        pool.shutdownNow()
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            prefs.sharedPrefs.edit().putBoolean("want_running", false).apply()
            stopTunnel()
            stopSelf()
            return START_NOT_STICKY
        }
        // A null intent is a system restart of this sticky service.
        if (intent == null && !prefs.sharedPrefs.getBoolean("want_running", false)) {
            // Sticky restart with nothing to do: don't linger as an empty foreground service.
            stopSelf()
            return START_NOT_STICKY
        }

        val token = prefs.sharedPrefs.getString("token", "") ?: ""
        if (token.isEmpty()) {
            stopSelf()
            return START_NOT_STICKY
        }

        val notification = buildNotification("Starting…")
        // API 34 and later require a foreground service type to be passed to startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }

        // A repeated start while running only refreshes the foreground notification, so no second
        // loop or callback set is created.
        if (mainJob == null) {
            prefs.sharedPrefs.edit().putBoolean("want_running", true).apply()
            forceCellular = prefs.sharedPrefs.getBoolean("force_cellular", false)
            TunnelState.connectionCount.set(0)
            TunnelState.bytesUp.set(0L)
            TunnelState.bytesDown.set(0L)
            TunnelState.activeCount.set(0L)
            TunnelState.setNetworkInfo("", "")
            TunnelState.appendLog("Starting (" + (if (forceCellular) "mobile data only" else "any network") + ")")

            // A partial wake lock keeps the CPU (and thus the tunnel's sockets) alive when the
            // screen turns off.
            val lock = getSystemService(PowerManager::class.java)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TelsaRix:tunnel")
            // Not reference-counted, so one release frees it however often it was acquired.
            lock.setReferenceCounted(false)
            lock.acquire()
            wakeLock = lock

            // Callback mode 0 tracks the default network, mode 1 the requested mobile data network.
            defaultNetworkCallback = TunnelNetworkCallback(this, 0).also {
                cm.registerDefaultNetworkCallback(it)
            }
            if (forceCellular) {
                cellularCallback = TunnelNetworkCallback(this, 1).also {
                    cm.requestNetwork(
                        NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .build(),
                        it
                    )
                }
            }

            // Keeps the foreground notification in line with the current status.
            monitorJob = scope.launch {
                val manager = getSystemService(NotificationManager::class.java)
                // Collects until monitorJob is cancelled, reposting the notification on each new
                // snapshot.
                TunnelState.snapshotRef.collect {
                    manager.notify(NOTIFICATION_ID, buildNotification(it.statusText))
                }
            }
            mainJob = scope.launch { runLoop() }
        }
        return START_STICKY
    }

    /** Reconnects with exponential backoff until cancelled or the phone is signed out. */
    private suspend fun runLoop() {
        // Doubles per failed attempt up to the cap: 2, 4, 8, 16, 32, then 60 s.
        var backoff = 2000L
        while (coroutineContext.isActive) {
            val startedAt = SystemClock.elapsedRealtime()
            val reason = try {
                connect()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                CloseReason(e.message ?: e.javaClass.simpleName, false)
            }
            // A stop while connect() was in blocking work ends the loop here, not in WAITING.
            coroutineContext.ensureActive()
            // Per-connection state is cleared before either signing out or retrying.
            tunnel?.closeAll()
            tunnel = null
            webSocket = null
            if (reason.signedOut) {
                TunnelState.appendLog("This phone was signed out (removed on the dashboard or password reset). Sign in again.")
                prefs.sharedPrefs.edit().remove("token").putBoolean("want_running", false).apply()
                TunnelState.setStatus(TunnelStatus.SIGNED_OUT, "Signed out")
                // stopTunnel cancels mainJob, which is this coroutine, so it runs in a separate
                // coroutine on Main; the return then ends the loop.
                scope.launch(Dispatchers.Main) {
                    stopTunnel()
                    stopSelf()
                }
                return
            }
            TunnelState.appendLog("Disconnected: " + reason.message)
            // A connection that held for over a minute starts the backoff over.
            val wait = if (SystemClock.elapsedRealtime() - startedAt > 60_000L) 2000L else backoff
            TunnelState.setStatus(TunnelStatus.WAITING, reason.message + ", retrying in " + wait / 1000 + "s")
            // Returns null on timeout; a network-change signal ends the wait early.
            withTimeoutOrNull(wait) { networkChanges.receive() }
            // Example: 32000 × 2 = 64000 is capped to 60000.
            backoff = (wait * 2).coerceAtMost(60_000L)
        }
    }

    /**
     * Safe to call twice because the mainJob guard makes the second call return at once.
     * Unregistering is wrapped in runCatching because it throws for a callback that is not
     * registered.
     */
    fun stopTunnel() {
        if (mainJob == null) return
        TunnelState.appendLog("Stopping")
        mainJob?.cancel()
        mainJob = null
        monitorJob?.cancel()
        monitorJob = null
        webSocket?.close(1000, "stopped")
        webSocket = null
        tunnel?.closeAll()
        tunnel = null
        defaultNetworkCallback?.let {
            runCatching { cm.unregisterNetworkCallback(it) }
        }
        defaultNetworkCallback = null
        cellularCallback?.let {
            runCatching { cm.unregisterNetworkCallback(it) }
        }
        cellularCallback = null
        activeNetwork = null
        cellularNetwork = null
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
        // Keeps a SIGNED_OUT status visible instead of overwriting it with STOPPED.
        val signedOut = TunnelState.snapshotRef.value.status == TunnelStatus.SIGNED_OUT
        if (!signedOut) TunnelState.setStatus(TunnelStatus.STOPPED, "")
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    fun describeNetwork(): String {
        if (forceCellular) {
            return if (cellularNetwork != null) "mobile data" else "mobile data (unavailable)"
        }
        // Transports are checked in order, so a network with several transports reports the first
        // match.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            ?: return "no network"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile data"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    /** Looks up the public IP, over [network] when one is given. */
    @Throws(IOException::class)
    fun fetchPublicIp(network: Network?): String {
        // A fresh client per call. With a network given, both DNS lookups and sockets are bound to
        // it, so the IP seen is that network's exit. The call blocks and throws IOException on a
        // non-2xx reply; the body is trimmed and cut to 64 characters.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
        if (network != null) {
            builder.socketFactory(network.socketFactory)
            builder.dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    network.getAllByName(hostname).toList()
            })
        }
        val ipClient = builder.build()
        // A "public_ip_url" preference overrides the default lookup URL.
        val request = Request.Builder().url(prefs.sharedPrefs.getString("public_ip_url", null) ?: "https://api.ipify.org").build()
        return ipClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            (response.body?.string()?.trim() ?: "").take(64)
        }
    }

    /**
     * Reports the exit network and the phone's current public IP to the server. Sent on every
     * (re)connect and periodically while connected.
     */
    fun reportStatus() {
        // Without forced mobile data, the lookup uses the system default network.
        val network: Network? = if (forceCellular) cellularNetwork else null
        val description = describeNetwork()
        // No lookup when forced mobile data is down; any lookup failure becomes an empty string,
        // sent as "?".
        val ip = if (forceCellular && network == null) "" else runCatching {
            fetchPublicIp(network)
        }.getOrDefault("")
        TunnelState.setNetworkInfo(description, ip)
        // The carrier is only reported on mobile data.
        val carrier = runCatching {
            getSystemService(TelephonyManager::class.java).networkOperatorName
        }.getOrNull() ?: ""
        val payload = JSONObject()
            .put("network", description)
            .put("exit_ip", ip.ifEmpty { "?" })
        if (carrier.isNotEmpty() && description == "mobile data") payload.put("carrier", carrier)
        // With no tunnel set, nothing is sent.
        tunnel?.sendFrame(9, 0, payload.toString().toByteArray())
        if (ip.isNotEmpty()) {
            TunnelState.appendLog("Exit: $description, public IP $ip")
        }
    }

    /** Static device facts (model, app version) the phone reports once per connect. */
    fun sendDeviceInfo() {
        val appVersion = runCatching {
            packageManager.getPackageInfo(packageName, 0).versionName
        }.getOrNull()
        val payload = JSONObject()
            .put("model", Build.MANUFACTURER + " " + Build.MODEL)
            .put("app_version", appVersion ?: "?")
        // Called right after connect sees the socket open, before the first status report.
        tunnel?.sendFrame(8, 0, payload.toString().toByteArray())
    }

    /** Opens the tunnel WebSocket and returns once it closes. */
    suspend fun connect(): CloseReason {
        // The server preference is read here and again for the URL and the log line.
        val server = prefs.sharedPrefs.getString("server", DEFAULT_SERVER) ?: DEFAULT_SERVER
        TunnelState.setStatus(TunnelStatus.CONNECTING, server)

        val opened = CompletableDeferred<Unit>()
        val closed = CompletableDeferred<CloseReason>()

        val base = (prefs.sharedPrefs.getString("server", DEFAULT_SERVER) ?: DEFAULT_SERVER).trimEnd('/')
        val url = Regex("^http").replaceFirst(base, "ws") + "/ws/device"
        val token = prefs.sharedPrefs.getString("token", "") ?: ""
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .build()

        // The listener is given both deferreds and this service.
        val ws = client.newWebSocket(request, TunnelSocketListener(this, opened, closed))
        webSocket = ws
        try {
            opened.await()
            // If the socket already closed by the time opened completes, the close reason is
            // returned without logging a connection.
            if (closed.isCompleted) return closed.await()
            TunnelState.appendLog("Connected to " + (prefs.sharedPrefs.getString("server", DEFAULT_SERVER) ?: DEFAULT_SERVER))
            sendDeviceInfo()
            reportStatus()
            // Each pass waits at most about 1 s, so 600 ticks is roughly ten minutes between
            // status reports.
            var ticks = 0
            while (true) {
                if (closed.isCompleted) return closed.await()
                // Copies the atomic counters into the snapshot once per pass; that snapshot drives
                // the notification monitor.
                TunnelState.mutableSnapshot.update {
                    it.copy(
                        connectionCount = TunnelState.connectionCount.get(),
                        bytesUp = TunnelState.bytesUp.get(),
                        bytesDown = TunnelState.bytesDown.get(),
                        activeCount = TunnelState.activeCount.get(),
                    )
                }
                TunnelState.setStatus(TunnelStatus.CONNECTED, describeNetwork())
                // Returns early when the socket closes; the next pass's check then returns its
                // reason.
                withTimeoutOrNull(1000L) { closed.await() }
                ticks++
                // Refresh the exit network and IP every 600 ticks.
                if (ticks % 600 == 0) reportStatus()
            }
        } finally {
            // Runs on every exit, including cancellation, so no socket outlives its connect call.
            ws.cancel()
        }
    }

    /**
     * Tapping opens MainActivity, and the Stop action sends ACTION_STOP back to onStartCommand.
     * Request codes 0 and 1 keep the two pending intents apart.
     */
    fun buildNotification(text: String) = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle("TelsaRix")
        .setContentText(text)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(
            PendingIntent.getActivity(
                this, 0, Intent(this, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        .addAction(0, "Stop", PendingIntent.getService(
            this, 1,
            Intent(this, TunnelService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE
        ))
        .build()

    /**
     * ACTION_STOP is public so other components can build the stop intent; the rest are internal.
     */
    companion object {
        const val ACTION_STOP = "com.telsarix.STOP"
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "tunnel"
        private const val DEFAULT_SERVER = "https://server.example"
    }
}
