/*
 * Stand-in for the vendor's servers, on loopback only. Registration requests are accepted (HTTP 200);
 * activation (licence key) requests always get a refusal: no key is ever issued.
 * The app reaches it through the "server" setting (default SharedPreferences), e.g. http://127.0.0.1:PORT.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegistrationServer {

    private final HttpServer http;
    /** The query strings of the registration requests received, in order. */
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<>());

    public RegistrationServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/registration/", exchange -> {
            registrations.add(exchange.getRequestURI().getRawQuery());
            reply(exchange, "Registered");
        });
        http.createContext("/activation/", exchange -> reply(exchange, "Activation keys are not issued by this server."));
        http.start();
    }

    /** The base address to store in the app's "server" setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
