/*
 * Stand-in for the product's activation server, which cannot be had here: HTTP on port 80 of its
 * own address, /appServer/app/emailRegister and /appServer/app/isRegister with a JSON body
 * {"email":...}. It records the e-mails registered with it and activates none: every e-mail stays
 * "not activated", so nothing passes the licence check.
 */
package devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationServer {
    public static final int PORT = 80;

    private final String host;
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public ActivationServer(String host) {
        this.host = host;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), PORT), 0);
        server.createContext("/appServer/app/emailRegister", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, true);
            }
        });
        server.createContext("/appServer/app/isRegister", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, false);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void reply(HttpExchange exchange, boolean register) throws IOException {
        String email = null;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (body.has("email") && body.get("email").isJsonPrimitive()) {
                email = body.get("email").getAsString().trim();
            }
        } catch (RuntimeException e) {
            // not JSON: answered as a missing e-mail
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            answer.addProperty("code", "0");
            answer.addProperty("message", "e-mail parameter error");
        } else if (register) {
            registered.add(email);
            answer.addProperty("code", "1");
            answer.addProperty("message", "registered, waiting for activation");
        } else {
            answer.addProperty("code", "0");
            answer.addProperty("message", registered.contains(email) ? "not activated" : "not registered");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
