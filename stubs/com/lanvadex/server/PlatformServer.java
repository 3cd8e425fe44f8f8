package com.lanvadex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the game platform's server, which is not to be had: a small HTTP server on
 * 127.0.0.1 at a free port. POST /login verifies a channel login (refuses an empty login_no or
 * token, else answers the platform's user for that channel uid and a new token), POST /pay makes
 * a new order number, and any other POST (/event) keeps the event with its fields.
 */
public class PlatformServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, String> users = new HashMap<String, String>();
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private long orders;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to give InitBeanmayi.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> events() {
        return new ArrayList<Map<String, String>>(events);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestBody());
        Map<String, Object> reply = new HashMap<String, Object>();
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            if ("/login".equals(path)) {
                String loginNo = form.get("login_no");
                if (loginNo == null || loginNo.isEmpty() || form.get("token") == null || form.get("token").isEmpty()) {
                    reply.put("code", 2);
                    reply.put("msg", "empty uid or token");
                } else {
                    if (!users.containsKey(loginNo)) {
                        users.put(loginNo, String.valueOf(100001 + users.size()));
                    }
                    reply.put("code", 1);
                    reply.put("user_id", users.get(loginNo));
                    reply.put("token", UUID.randomUUID().toString());
                }
            } else if ("/pay".equals(path)) {
                reply.put("code", 1);
                reply.put("order", System.currentTimeMillis() + String.format("%04d", ++orders));
            } else {
                events.add(form);
                reply.put("code", 1);
            }
        }
        byte[] body = new JSONObject(reply).toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
