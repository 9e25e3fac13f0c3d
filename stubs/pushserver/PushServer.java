// Stands in for the push server: an HTTP server on 127.0.0.1 serving the /push/api/... paths the SDK
// calls. It records every request and answers with JSON built from what it was sent and what it
// holds: a new device id on registration (deviceCreate), the inbox messages and their unread count
// (inboxMobile, inboxBadge), and the messages queued for a hit path (eventHit, locationHit, ...),
// each handed out once to the first request whose body has the fields of its "match" object.
// The locations and beacons it holds answer a locationCheck. The first n requests to a path named
// in "fail" get HTTP 500.
// Its data file: {"inbox": [message...], "hits": {"eventHit": [message...], ...}, "locations": [...],
// "beacons": [...], "fail": {"messages": n, ...}}.
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushServer {
    public static final class Request {
        public final String path;
        public final JSONObject body;

        Request(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    public final List<Request> requests = new ArrayList<>();
    private final HttpServer http;
    private final JSONObject data;
    private int devices;

    public PushServer(File dataFile) throws IOException, JSONException {
        data = dataFile == null ? new JSONObject()
                : new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/push/api/", this::handle);
    }

    public PushServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Waits up to timeoutMs for a request to the path ending in name; null if none came. */
    public synchronized Request await(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Request request : requests) {
                if (request.path.endsWith("/" + name)) {
                    return request;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JSONObject reply;
        try {
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                requests.add(new Request(path, body));
                String name = path.substring(path.lastIndexOf('/') + 1);
                JSONObject fail = data.optJSONObject("fail");
                if (fail != null && fail.optInt(name) > 0) {
                    fail.put(name, fail.getInt(name) - 1);
                    status = 500;
                    reply = new JSONObject();
                } else {
                    reply = answer(name, body);
                }
                notifyAll();
            }
        } catch (JSONException e) {
            status = 400;
            reply = new JSONObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String name, JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject().put("code", 200);
        JSONArray inbox = data.optJSONArray("inbox");
        switch (name) {
            case "deviceCreate":
                return reply.put("id", "device-" + (++devices) + "-" + Integer.toHexString(body.optString("token").hashCode()));
            case "inboxBadge":
                return reply.put("badge", unread(inbox));
            case "inboxMobile":
                return reply.put("badge", unread(inbox)).put("messages", inbox == null ? new JSONArray() : inbox);
            case "locationCheck":
                return reply.put("locations", data.optJSONArray("locations")).put("beacons", data.optJSONArray("beacons"));
            default:
                JSONArray queued = data.has("hits") ? data.getJSONObject("hits").optJSONArray(name) : null;
                JSONArray out = new JSONArray();
                for (int i = 0; queued != null && i < queued.length(); i++) {
                    JSONObject message = queued.getJSONObject(i);
                    if (matches(message.optJSONObject("match"), body)) {
                        out.put(message);
                        queued.remove(i--);
                    }
                }
                return out.length() > 0 ? reply.put("messages", out) : reply;
        }
    }

    private static int unread(JSONArray inbox) throws JSONException {
        int count = 0;
        for (int i = 0; inbox != null && i < inbox.length(); i++) {
            if (!inbox.getJSONObject(i).optBoolean("read")) {
                count++;
            }
        }
        return count;
    }

    private static boolean matches(JSONObject match, JSONObject body) {
        if (match == null) {
            return true;
        }
        for (Iterator<String> keys = match.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!match.optString(key).equals(body.optString(key))) {
                return false;
            }
        }
        return true;
    }
}
