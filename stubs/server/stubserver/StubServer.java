/*
 * Stand-in for the app's two back-end HTTP services (the content/member service behind PorscheService
 * and the dealer/vehicle/appointment gateway behind TurkuazWebApiService), which can't be reached here.
 * One small server with its state in memory, seeded from the JSON files of the data dir
 * (system property stubserver.data, default stubs/server/data relative to the working directory).
 * It also serves its own placeholder images (any /files/*.png) and one small PDF (any /files/*.pdf), and the same
 * files for the outside web server the app names (the magazine's address), reached through it as the HTTP proxy.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {
    public static final String DATA_DIR_PROPERTY = "stubserver.data";
    public static final String APP_KEY_PROPERTY = "stubserver.appKey";

    final Gson gson = new Gson();
    private final Object lock = new Object();
    private HttpServer contentServer, gatewayServer;
    private final String appKey = System.getProperty(APP_KEY_PROPERTY, "YOUR_APP_KEY");
    private final ContentService content = new ContentService(this);
    private final GatewayService gateway = new GatewayService(this);

    /** Seed data, as read from the data dir. */
    JsonObject models, contents, gw;

    /** State shared by both services, readable by tests. */
    public final List<JsonObject> members = new CopyOnWriteArrayList<>();
    final Map<String, List<JsonObject>> vehiclesByEmail = new ConcurrentHashMap<>();
    public final List<Map<String, String>> appointments = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> contacts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> coordinates = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> passwordReminders = new CopyOnWriteArrayList<>();
    final Map<String, Map<String, String>> devicesByCode = new ConcurrentHashMap<>();
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The path and query of every request, in the order they came (files included). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> onlineAppointments = new CopyOnWriteArrayList<>();
    public final List<JsonObject> cancelledAppointments = new CopyOnWriteArrayList<>();
    public final List<JsonObject> serviceAppointments = new CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity;

    public static StubServer start(int contentPort, int gatewayPort) {
        StubServer server = new StubServer();
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server.contentServer = HttpServer.create(new InetSocketAddress(loopback, contentPort), 0);
            server.gatewayServer = HttpServer.create(new InetSocketAddress(loopback, gatewayPort), 0);
            server.load(Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/server/data")));
        } catch (IOException e) {
            server.stop();
            throw new UncheckedIOException(e);
        }
        server.contentServer.createContext("/", exchange -> server.serve(exchange, false));
        server.gatewayServer.createContext("/", exchange -> server.serve(exchange, true));
        server.contentServer.start();
        server.gatewayServer.start();
        return server;
    }

    public static void main(String[] args) {
        if (args.length > 2) {
            System.setProperty(DATA_DIR_PROPERTY, args[2]);
        }
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("content service: " + server.contentBaseUrl());
        System.out.println("gateway:         " + server.gatewayBaseUrl() + "  (X-Application-Key " + server.appKey() + ")");
    }

    public String contentBaseUrl() {
        return "http://127.0.0.1:" + contentServer.getAddress().getPort() + "/";
    }

    public String gatewayBaseUrl() {
        return "http://127.0.0.1:" + gatewayServer.getAddress().getPort() + "/";
    }

    public String appKey() {
        return appKey;
    }

    public void stop() {
        if (contentServer != null) contentServer.stop(0);
        if (gatewayServer != null) gatewayServer.stop(0);
    }

    /** Devices registered through insertNewDevice, one per device code. */
    public List<Map<String, String>> devices() {
        return new ArrayList<>(devicesByCode.values());
    }

    /** The gateway's vehicles of the member with this e-mail. */
    public List<JsonObject> vehicles(String email) {
        return vehiclesByEmail.computeIfAbsent(email.toLowerCase(), k -> new CopyOnWriteArrayList<>());
    }

    public JsonObject member(String email) {
        for (JsonObject m : members) {
            if (email != null && email.trim().equalsIgnoreCase(str(m, "Email"))) return m;
        }
        return null;
    }

    private void load(Path dir) throws IOException {
        String files = contentBaseUrl() + "files/";
        models = read(dir.resolve("models.json"), files);
        contents = read(dir.resolve("contents.json"), files);
        gw = read(dir.resolve("gateway.json"), files);
        for (JsonElement m : read(dir.resolve("members.json"), files).getAsJsonArray("members")) {
            members.add(m.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : gw.getAsJsonObject("vehicles").entrySet()) {
            for (JsonElement v : e.getValue().getAsJsonArray()) vehicles(e.getKey()).add(v.getAsJsonObject());
        }
    }

    private static JsonObject read(Path file, String filesUrl) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${files}", filesUrl);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** True when no request is being served and none has come or ended in the last given milliseconds. */
    public boolean idleFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastActivity > millis;
    }

    private void serve(HttpExchange exchange, boolean gatewaySide) {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        requests.add(exchange.getRequestURI().toString());
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!gatewaySide && path.startsWith("/files/")) {
                serveFile(exchange, path.substring(7));
                return;
            }
            // An absolute address in the request line: a request for another host, sent here as to a proxy.
            if (!gatewaySide && exchange.getRequestURI().getHost() != null) {
                serveFile(exchange, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            JsonObject reply;
            synchronized (lock) {
                if (gatewaySide) {
                    List<String> segments = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/")));
                    reply = gateway.handle(segments, query, exchange.getRequestHeaders(), body);
                } else {
                    reply = content.handle(path.substring(path.lastIndexOf('/') + 1), query, body);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(exchange, e.status, "application/json; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        } finally {
            exchange.close();
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (IOException ignored) {
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", png(name));
        } else if (name.endsWith(".pdf")) {
            send(exchange, 200, "application/pdf", pdf(name));
        } else {
            send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small solid-colour PNG whose colour follows from its name. */
    static byte[] png(String name) throws IOException {
        int width = 64, height = 48;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A valid two-page PDF showing its own name. */
    static byte[] pdf(String name) {
        String title = name.replaceAll("[^A-Za-z0-9._-]", "");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>");
        for (int page = 1; page <= 2; page++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 7 0 R >> >> /Contents "
                    + (4 + page) + " 0 R >>");
        }
        for (int page = 1; page <= 2; page++) {
            String text = "BT /F1 14 Tf 20 100 Td (" + title + " - " + page + "/2) Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A string value, or null when absent or JSON null. */
    static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The items of the array whose value under key equals value (compared as strings). */
    static JsonArray where(JsonArray items, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (value != null && value.equals(str(item.getAsJsonObject(), key))) found.add(item);
        }
        return found;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Ends a request with a non-200 status and this body. */
    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String body) {
            super(body);
            this.status = status;
        }
    }
}
