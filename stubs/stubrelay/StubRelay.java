// Stand-in for the user's relay server, which can't be had here: a small program for running and
// testing the app on this machine. On 127.0.0.1 it serves, at one port,
//   POST /api/devices/register  checks the account given at its start and issues a token;
//   GET /ws/device              the phone's tunnel WebSocket, for a token it issued;
// and, at a second port, the browsers' side: an HTTP CONNECT proxy whose streams go out through
// the connected phone; any other request there is answered with the caller's address, as a
// public-IP lookup would. It prints registrations, the phone's device info and status, and streams.
package stubrelay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubRelay extends Dispatcher {
    static final int OPEN = 1;
    static final int DATA = 2;
    static final int CLOSE = 3;
    static final int DEVICE_INFO = 8;
    static final int STATUS = 9;

    private final String username;
    private final String password;
    private final PrintStream out;
    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<Integer, Socket> streams = new ConcurrentHashMap<>();
    private final AtomicInteger lastStream = new AtomicInteger();
    private volatile WebSocket phone;
    private ServerSocket proxy;

    public StubRelay(String username, String password, PrintStream out) {
        this.username = username;
        this.password = password;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: StubRelay PORT USERNAME PASSWORD PROXY_PORT");
            System.exit(2);
        }
        new StubRelay(args[1], args[2], System.out).start(Integer.parseInt(args[0]), Integer.parseInt(args[3]));
    }

    /** Listens on 127.0.0.1 at these ports (0: any free one). */
    public void start(int port, int proxyPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server.setDispatcher(this);
        server.start(local, port);
        proxy = new ServerSocket(proxyPort, 50, local);
        new Thread(this::acceptBrowsers, "relay-proxy").start();
        out.println("Relay at http://127.0.0.1:" + port() + ", proxy at 127.0.0.1:" + proxyPort());
    }

    public int port() {
        return server.getPort();
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public void close() throws IOException {
        proxy.close();
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("/api/devices/register".equals(request.getPath()) && "POST".equals(request.getMethod())) {
            return register(request.getBody().readUtf8());
        }
        if ("/ws/device".equals(request.getPath())) {
            String authorization = String.valueOf(request.getHeader("Authorization"));
            String device = devices.get(authorization.substring(authorization.indexOf(' ') + 1));
            if (device == null) {
                return json(401, "error", "Unknown device token");
            }
            return new MockResponse().withWebSocketUpgrade(new PhoneSocket(device));
        }
        return json(404, "error", "Not found");
    }

    private MockResponse register(String body) {
        JSONObject device;
        try {
            device = new JSONObject(body);
        } catch (JSONException e) {
            return json(400, "error", "The request body is not JSON");
        }
        if (!username.equals(device.optString("username")) || !password.equals(device.optString("password"))) {
            return json(401, "error", "Wrong username or password");
        }
        String token = new BigInteger(128, random).toString(16);
        devices.put(token, device.optString("name") + " (" + device.optString("model") + ")");
        out.println("Registered " + devices.get(token));
        return json(200, "token", token);
    }

    private static MockResponse json(int code, String key, String value) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody("{\"" + key + "\": " + JSONObject.quote(value) + "}");
    }

    static ByteString frame(int type, int stream, byte[] payload) {
        return ByteString.of(ByteBuffer.allocate(5 + payload.length).put((byte) type).putInt(stream).put(payload).array());
    }

    /** The phone's side of the tunnel. */
    private final class PhoneSocket extends WebSocketListener {
        private final String device;

        PhoneSocket(String device) {
            this.device = device;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            phone = webSocket;
            out.println("Phone connected: " + device);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            ByteBuffer frame = bytes.asByteBuffer();
            int type = frame.get();
            int id = frame.getInt();
            byte[] payload = new byte[frame.remaining()];
            frame.get(payload);
            String text = new String(payload, StandardCharsets.UTF_8);
            if (type == DEVICE_INFO) {
                out.println("Device info: " + text);
            } else if (type == STATUS) {
                out.println("Status: " + text);
            } else if (type == DATA && streams.containsKey(id)) {
                try {
                    streams.get(id).getOutputStream().write(payload);
                } catch (IOException e) {
                    endStream(id, true);
                }
            } else if (type == CLOSE && streams.containsKey(id)) {
                out.println("Stream " + id + " closed by the phone" + (text.isEmpty() ? "" : ": " + text));
                endStream(id, false);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone(webSocket);
        }

        private void gone(WebSocket webSocket) {
            if (phone == webSocket) {
                phone = null;
                out.println("Phone disconnected: " + device);
                streams.keySet().forEach(id -> endStream(id, false));
            }
        }
    }

    /** Closes the browser's side of the stream; tells the phone when the relay ended it. */
    private void endStream(int id, boolean tellPhone) {
        Socket browser = streams.remove(id);
        if (browser == null) {
            return;
        }
        try {
            browser.close();
        } catch (IOException e) {
            // closed already
        }
        WebSocket webSocket = phone;
        if (tellPhone && webSocket != null) {
            webSocket.send(frame(CLOSE, id, new byte[0]));
        }
    }

    private void acceptBrowsers() {
        while (!proxy.isClosed()) {
            try {
                Socket browser = proxy.accept();
                new Thread(() -> serve(browser), "relay-browser").start();
            } catch (IOException e) {
                // the proxy was shut down
            }
        }
    }

    private void serve(Socket browser) {
        try {
            InputStream in = browser.getInputStream();
            OutputStream toBrowser = browser.getOutputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // the request's headers
            }
            WebSocket webSocket = phone;
            if (!requestLine.startsWith("CONNECT ")) {
                reply(toBrowser, "200 OK", browser.getInetAddress().getHostAddress());
                browser.close();
                return;
            }
            if (webSocket == null) {
                reply(toBrowser, "502 Bad Gateway", "No phone is connected");
                browser.close();
                return;
            }
            String target = requestLine.split(" ")[1];
            int id = lastStream.incrementAndGet();
            streams.put(id, browser);
            out.println("Stream " + id + " to " + target);
            webSocket.send(frame(OPEN, id, target.getBytes(StandardCharsets.UTF_8)));
            toBrowser.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                byte[] chunk = new byte[n];
                System.arraycopy(buffer, 0, chunk, 0, n);
                webSocket.send(frame(DATA, id, chunk));
            }
            endStream(id, true);
        } catch (IOException e) {
            // the browser went away; a stream it had ends as the phone ends it
        }
    }

    private static void reply(OutputStream toBrowser, String status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        toBrowser.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        toBrowser.write(body);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
