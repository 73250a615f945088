// Stand-in for the operator's backend server: a small HTTP server on 127.0.0.1 answering every
// path the app calls in its envelope {"code", "message", "data"}, with state in memory (Api)
// seeded from stubs/backend/seed.json (or the file named by the system property backend.seed).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Api api;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        reset();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server; port 0 takes any free port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Drops all state and sessions and loads the seed again (tests start each from the same data). */
    public synchronized void reset() {
        String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        try {
            api = new Api(JSON.parseObject(Files.readString(Paths.get(seed)), Feature.OrderedField),
                    "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the debug screen's address setting (NetContract.URL_FIX): no trailing slash,
     * because the app appends paths that start with "/".
     */
    public String baseUrl() {
        return api.base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The back office's review of a record: verify_status 1 passed, 2 returned with the reason. */
    public void review(int taskId, int verifyStatus, String memo) {
        synchronized (api) {
            api.tasks.get(taskId).putAll(Api.obj("verify_status", verifyStatus, "verify_memo", memo, "verify_time", Api.now()));
        }
    }

    /** The back office rejects a repair plan: repair_status 5 with the reason. */
    public void rejectRepair(int taskId, String memo) {
        synchronized (api) {
            api.tasks.get(taskId).putAll(Api.obj("repair_status", 5, "verify_memo", memo, "verify_time", Api.now()));
        }
    }

    /** The last SMS code made for this phone number, or null. */
    public String lastCode(String phone) {
        synchronized (api) {
            return api.sent.get(phone);
        }
    }

    /** The last position the staff member with this phone number reported ("lng,lat"), or null. */
    public String position(String phone) {
        synchronized (api) {
            return api.users.stream().filter(u -> phone.equals(u.getString("phone")) && u.containsKey("position_time"))
                    .map(u -> u.getJSONArray("location").getDouble(0) + "," + u.getJSONArray("location").getDouble(1))
                    .findFirst().orElse(null);
        }
    }

    public static void main(String[] args) {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + b.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // A doubled slash ("//task/task") reads as an authority in the request URI: put it back.
            URI uri = ex.getRequestURI();
            String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getRawPath()).replaceAll("/{2,}", "/");
            Api.Req r = new Api.Req(path);
            if (path.startsWith("/files/")) {
                byte[] body;
                synchronized (api) {
                    body = api.files.get(path.substring(7));
                }
                send(ex, body == null ? 404 : 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                                : path.endsWith(".png") ? "image/png" : "image/jpeg",
                        body == null ? new byte[0] : body);
                return;
            }
            if (path.startsWith("/wap/") || path.startsWith("/car/allcar")) {
                String html;
                synchronized (api) {
                    html = api.page(path);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            parseForm(r, rawQuery(ex));
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = BOUNDARY.matcher(type == null ? "" : type);
            if (b.find() && startsWith(body, ("--" + b.group(1)).getBytes(StandardCharsets.UTF_8))) {
                parseMultipart(r, body, ("--" + b.group(1)).getBytes(StandardCharsets.UTF_8));
            } else {
                parseForm(r, new String(body, StandardCharsets.UTF_8));
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    if (pair.trim().startsWith("SID=")) {
                        r.sid = pair.trim().substring(4);
                    }
                }
            }
            JSONObject answer;
            synchronized (api) {
                answer = api.call(r);
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /**
     * The app appends its own GET values without encoding, so non-ASCII text may arrive as raw
     * bytes (read by the server as ISO-8859-1): turn those back into UTF-8 text.
     */
    private static String rawQuery(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return "";
        }
        return q.chars().allMatch(c -> c < 0x100) ? new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : q;
    }

    private static void parseForm(Api.Req r, String text) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) {
                r.p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The app's own multipart framing: "Content-Disposition:  name=..." without "form-data;",
     * filename equal to the field name; string parts and file parts in any order.
     */
    private void parseMultipart(Api.Req r, byte[] body, byte[] delim) {
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0 || body.length - start >= 2 && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                int end = next;
                if (end - 2 >= head + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] content = Arrays.copyOfRange(body, head + 4, end);
                Matcher n = NAME.matcher(headers);
                String name = n.find() ? n.group(1) : "";
                if (FILENAME.matcher(headers).find()) {
                    synchronized (api) {
                        r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(api.saveFile(content));
                    }
                } else if (!name.isEmpty()) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static boolean startsWith(byte[] body, byte[] prefix) {
        return body.length >= prefix.length && Arrays.equals(body, 0, prefix.length, prefix, 0, prefix.length);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
