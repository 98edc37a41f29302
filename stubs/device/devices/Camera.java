/*
 * Stand-in for the diving camera, which cannot be had here: its TCP 7878 JSON service (bare JSON,
 * no newline, one reply per request, many connections at once). It hands out session tokens
 * (msg_id 257) and refuses a token it did not issue (rval -4).
 */
package devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Camera {
    public static final int JSON_PORT = 7878;

    protected final String host;
    private final Set<Integer> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextToken = new AtomicInteger(1);
    private ServerSocket jsonServer;

    public Camera(String host) {
        this.host = host;
    }

    public void start() throws IOException {
        jsonServer = new ServerSocket();
        jsonServer.setReuseAddress(true);
        jsonServer.bind(new InetSocketAddress(InetAddress.getByName(host), JSON_PORT));
        Thread accept = new Thread(() -> {
            while (!jsonServer.isClosed()) {
                try {
                    Socket s = jsonServer.accept();
                    new Thread(() -> serve(s), "camera-json").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "camera-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        if (jsonServer != null) {
            jsonServer.close();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            StringBuilder doc = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int b;
            while ((b = in.read()) != -1) {
                char c = (char) b;
                if (depth == 0 && c != '{') {
                    continue;
                }
                doc.append(c);
                if (inString) {
                    if (escaped) {
                        escaped = false;
                    } else if (c == '\\') {
                        escaped = true;
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    String text = new String(doc.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    doc.setLength(0);
                    for (String part : answer(JsonParser.parseString(text).getAsJsonObject(), s)) {
                        out.write(part.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The reply to one request, as the writes it is sent in (most replies are one write). */
    protected String[] answer(JsonObject req, Socket socket) throws Exception {
        int msgId = req.get("msg_id").getAsInt();
        int token = req.has("token") && !req.get("token").isJsonNull() ? req.get("token").getAsInt() : 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("rval", 0);
        reply.addProperty("msg_id", msgId);
        if (msgId == 257) {
            int issued = nextToken.getAndIncrement();
            tokens.add(issued);
            reply.addProperty("param", issued);
        } else if (!tokens.contains(token)) {
            reply.addProperty("rval", -4);
        } else {
            reply.addProperty("rval", -23);
        }
        return new String[]{reply.toString()};
    }
}
