// Stand-in for the app's two back-end servers (the real ones cannot be reached here); not app code.
// One HTTP server on 127.0.0.1 answers every call of the app's ApiInterface: paths under
// /SWEncuestas/rest/ are the survey API, the others the app API. It also serves the images whose
// URLs it hands out (generated PNG icons, uploaded avatars). Tests start it in-process with
// start(0) and point the app at baseUrl() and surveyBaseUrl() (system properties lornevia.baseUrl
// and lornevia.surveyBaseUrl); main() runs it on its own. State and rules are in State, the fixed
// data in Content.
package com.lornevia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackEnd {
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Tests only: every request served, as "METHOD /path", in order; reset() clears it. */
    public final List<String> requests = new ArrayList<>();
    /** Tests only: the next failNext requests whose path starts with failPath answer HTTP 500. */
    public int failNext;
    public String failPath = "/";

    private BackEnd(HttpServer server, ExecutorService pool, State state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one), with the seed data. */
    public static BackEnd start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-backend");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(pool);
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            BackEnd backEnd = new BackEnd(server, pool, new State(new Content(), base));
            server.createContext("/", backEnd::handle);
            server.start();
            return backEnd;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app API's base URL, "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return state.base;
    }

    /** The survey API's base URL, "http://127.0.0.1:PORT/SWEncuestas/rest/". */
    public String surveyBaseUrl() {
        return state.base + "SWEncuestas/rest/";
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() {
        synchronized (state) {
            state.reset();
            requests.clear();
            failNext = 0;
            failPath = "/";
        }
    }

    /** The live state; lock it while reading it during requests. */
    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs on the port given (default 8080) until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackEnd backEnd = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App API:    " + backEnd.baseUrl());
        System.out.println("Survey API: " + backEnd.surveyBaseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        final String method;
        final List<String> path;
        final String contentType;
        final byte[] body;

        Request(String method, List<String> path, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        boolean is(String method, String... segments) {
            if (!this.method.equals(method) || path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (segments[i] != null && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }

        String at(int i) {
            return path.get(i);
        }

        JsonObject json() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                throw new JsonParseException("a JSON object is expected");
            }
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            String text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return form;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(), segments(exchange.getRequestURI().getRawPath()),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Object result;
            String path = exchange.getRequestURI().getRawPath();
            synchronized (state) {
                requests.add(request.method + " " + path);
                if (failNext > 0 && path.startsWith(failPath)) {
                    failNext--;
                    result = new State.Failure(500, State.obj("code", 500, "message", "Failure set by a test"));
                } else {
                    result = route(request);
                }
            }
            if (result instanceof Reply) {
                reply = (Reply) result;
            } else if (result instanceof State.Failure) {
                reply = json(((State.Failure) result).status, ((State.Failure) result).body);
            } else if (result == null) {
                reply = json(404, State.obj("code", 404, "message", "No such call"));
            } else {
                reply = json(200, result);
            }
        } catch (JsonParseException | IllegalArgumentException e) {
            reply = json(400, State.obj("code", 400, "message", "Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, State.obj("code", 500, "message", e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The reply body, a Reply, a State.Failure, or null for an unknown call. */
    private Object route(Request r) {
        if (r.path.size() >= 2 && r.at(0).equals("SWEncuestas") && r.at(1).equals("rest")) {
            return routeSurvey(new Request(r.method, r.path.subList(2, r.path.size()), r.contentType, r.body));
        }
        if (r.is("GET", "labels", null)) {
            return state.labels(r.at(1));
        } else if (r.is("GET", "welcome", null)) {
            return state.welcome(r.at(1));
        } else if (r.is("GET", "news", null)) {
            return state.news(r.at(1));
        } else if (r.is("GET", "paths", null)) {
            return state.paths(r.at(1));
        } else if (r.is("GET", "paths", "tasks", null, null)) {
            return state.tasks(r.at(2), r.at(3));
        } else if (r.is("GET", "users", "rank")) {
            return state.rank();
        } else if (r.is("GET", "users", "recovery", null)) {
            return state.recovery(r.at(2));
        } else if (r.is("GET", "users", "ongoingTasks", null, null)) {
            return state.ongoingTasks(r.at(2), r.at(3));
        } else if (r.is("GET", "users", "friends", null)) {
            return state.friends(r.at(2));
        } else if (r.is("GET", "users", "paths", null)) {
            return state.activePaths(r.at(2));
        } else if (r.is("GET", "users", "tasks", null, null)) {
            return state.activeTasks(r.at(2), r.at(3));
        } else if (r.is("GET", "users", null, null)) {
            return state.profile(r.at(1), r.at(2));
        } else if (r.is("POST", "users", "login")) {
            return state.login(r.json());
        } else if (r.is("POST", "users")) {
            return state.signUp(r.json());
        } else if (r.is("POST", "users", "avatar")) {
            Map<String, Part> parts = multipart(r);
            Part avatar = parts.get("avatar");
            return state.uploadAvatar(text(parts.get("userId")), text(parts.get("selectionCode")),
                    avatar == null ? null : avatar.type, avatar == null ? null : avatar.body);
        } else if (r.is("POST", "users", "search")) {
            return state.search(r.json());
        } else if (r.is("POST", "users", "friends")) {
            return state.addFriend(r.form());
        } else if (r.is("POST", "users", "paths")) {
            return state.registerPath(r.json());
        } else if (r.is("POST", "users", "tasks", "start")) {
            return state.startTask(r.json());
        } else if (r.is("POST", "users", "tasks", "complete")) {
            return state.endTask(r.json(), true);
        } else if (r.is("POST", "users", "tasks", "fail")) {
            return state.endTask(r.json(), false);
        } else if (r.is("PUT", "users", "profile")) {
            return state.updateProfile(r.form());
        } else if (r.is("PUT", "users", "password")) {
            return state.updatePassword(r.form());
        } else if (r.is("POST", "challenges")) {
            return state.challengePost(r.form());
        } else if (r.is("PUT", "challenges")) {
            return state.challengePut(r.form());
        } else if (r.is("GET", "images", null) && r.at(1).matches("[a-z0-9-]+\\.png")) {
            return new Reply(200, "image/png", png(r.at(1)));
        } else if (r.is("GET", "avatars", null, null)) {
            State.User user = state.users.get(State.toInt(r.at(1)));
            if (user != null && user.avatarImage != null) {
                // The app sends its image as "image/*": name the real type from the PNG signature.
                String type = !user.avatarType.contains("*") ? user.avatarType
                        : user.avatarImage.length > 1 && user.avatarImage[1] == 'P' ? "image/png" : "image/jpeg";
                return new Reply(200, type, user.avatarImage);
            }
        }
        return null;
    }

    private Object routeSurvey(Request r) {
        if (r.is("GET", "Estructura", "Organizaciones")) {
            return state.organizations();
        } else if (r.is("GET", "Estructura", "Paises", null)) {
            return state.countries(r.at(2));
        } else if (r.is("GET", "Estructura", "Plantas", null)) {
            return state.plants(r.at(2));
        } else if (r.is("POST", "Encuestas")) {
            return state.createSurvey(r.json());
        } else if (r.is("GET", "Preguntas", null, null)) {
            return state.questions(r.at(1), r.at(2));
        } else if (r.is("POST", "Encuestas", "Respuestas")) {
            return state.saveSurvey(r.json());
        } else if (r.is("GET", "Encuestas", "Result", null, null)) {
            return state.result(r.at(2), r.at(3));
        }
        return null;
    }

    private Reply json(int status, Object body) {
        return new Reply(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The path's segments after the first "/", each percent-decoded ("+" stays "+"). */
    private static List<String> segments(String rawPath) {
        List<String> list = new ArrayList<>();
        for (String segment : rawPath.substring(1).split("/", -1)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int i = 0; i < segment.length(); i++) {
                char c = segment.charAt(i);
                if (c == '%' && i + 2 < segment.length()) {
                    bytes.write(Integer.parseInt(segment.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    bytes.write(c);
                }
            }
            list.add(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- multipart/form-data ----

    private static final class Part {
        final String type;
        final byte[] body;

        Part(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static String text(Part part) {
        return part == null ? null : new String(part.body, StandardCharsets.UTF_8);
    }

    /**
     * The parts by name. The name is read from name="..." up to its closing quote, so a header
     * such as name="avatar"; filename="x.jpg" " gives "avatar".
     */
    private static Map<String, Part> multipart(Request r) {
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) {
            throw new IllegalArgumentException("multipart body without boundary");
        }
        String boundary = r.contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) {
                throw new IllegalArgumentException("truncated multipart body");
            }
            String name = null;
            String type = "text/plain";
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (header.equalsIgnoreCase("Content-Disposition")) {
                    int n = value.indexOf("name=\"");
                    if (n >= 0) {
                        name = value.substring(n + 6, value.indexOf('"', n + 6));
                    }
                } else if (header.equalsIgnoreCase("Content-Type")) {
                    type = value;
                }
            }
            if (name != null) {
                parts.put(name, new Part(type, Arrays.copyOfRange(body, headersEnd + 4, next)));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- generated icons ----

    /**
     * A 48x48 PNG for the file name: a disc in a colour taken from the name; "todo-" icons are a
     * ring, so that a task's to-do and done icons differ.
     */
    private static byte[] png(String fileName) {
        int size = 48;
        String key = fileName.substring(0, fileName.length() - ".png".length());
        float hue = (key.replaceAll("^(todo|done)-", "").hashCode() & 0xffff) / 65536f;
        int rgb = hsvToRgb(hue, 0.6f, 0.85f);
        boolean ring = key.startsWith("todo-");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                double d = Math.hypot(x - size / 2.0 + 0.5, y - size / 2.0 + 0.5);
                boolean on = d <= 22 && (!ring || d >= 16);
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
                raw.write(on ? 255 : 0);
            }
        }
        try {
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                out.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = new byte[13];
            header[3] = (byte) size;
            header[7] = (byte) size;
            header[8] = 8; // bit depth
            header[9] = 6; // RGBA
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", deflated.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(png, data.length);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static int hsvToRgb(float h, float s, float v) {
        float sector = h * 6;
        int i = (int) sector % 6;
        float f = sector - (int) sector;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        float[][] table = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] c = table[i];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }
}
