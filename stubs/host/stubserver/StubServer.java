// Stand-in for the app's server (api.example, app.example, service.example, 203.0.113.10) on loopback, answering from data.json and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Answers every request on loopback from one JSON object read at start and from what earlier
 * requests stored. /DataMobileApi dispatches on the fn parameter, /img/ and /apk/ paths get
 * generated images and a manifest-only zip, any method but GET on /ufile/ keeps the body in memory
 * for later GETs of the same path, and paths ending in .html are built from the data's pages.
 * Query and form-encoded body parameters are merged, query first, and only the first value of a
 * name is read. Handling is synchronized, so uploads, feedback times and comment keys change one
 * request at a time and last until the process ends.
 */
public class StubServer {
    static final String DATA = "stubs/host/stubserver/data.json";
    static final int PAGE = 10;

    private final HttpServer server;
    private final JSONObject data;
    private final List<Long> feedbacks = new ArrayList<>();
    private final List<String> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private StubServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The data it answers from: a test may change an entry for its run and put it back. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, List<String>> q = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), q);
            }
            String html = path.endsWith(".html") ? page(path.substring(1, path.length() - 5), one(q, "id")) : null;
            if (path.equals("/DataMobileApi")) {
                send(ex, "application/json; charset=utf-8", text(api(q).toString()));
            } else if (path.equals("/update/config.json")) {
                send(ex, "application/json; charset=utf-8", text(data.getJSONObject("update").toString()));
            } else if (path.startsWith("/img/")) {
                send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", image(path));
            } else if (path.startsWith("/apk/")) {
                send(ex, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/ufile/") && !ex.getRequestMethod().equals("GET")) {
                files.put(path, body);
                send(ex, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ufile/") && files.containsKey(path)) {
                send(ex, "image/jpeg", files.get(path));
            } else if (html != null) {
                send(ex, "text/html; charset=utf-8", text(html));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            // A missing data key, a non-numeric number parameter or any other exception while
            // answering ends in a bare 500.
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject api(Map<String, List<String>> q) throws Exception {
        JSONObject r = new JSONObject().put("rs", 1);
        String fn = one(q, "fn");
        String k = one(q, "k");
        JSONArray notices = data.getJSONArray("notices");
        JSONArray out = new JSONArray();
        switch (fn) {
            case "index":
                return data.getJSONObject("index");
            case "nofiypoint":
                long newest = 0;
                for (int i = 0; i < notices.length(); i++) {
                    newest = Math.max(newest, notices.getJSONObject(i).getLong("createTime"));
                }
                // With notices created at 1000 and 2000, t=1500 gives true and t=2000 gives false;
                // an empty t becomes -1, so any notice counts as new.
                return r.put("b", newest > Long.parseLong(one(q, "t").isEmpty() ? "-1" : one(q, "t")));
            case "accredit":
                return r.put("ts", data.getJSONArray("accredit"));
            case "userstatus":
                JSONObject user = data.getJSONObject("user");
                return r.put("ii", user.getInt("ii")).put("il", user.getInt("il"));
            case "start":
            case "installSApp":
            case "unInstallSApp":
                return r.put("rs", one(q, "p").isEmpty() ? 0 : 1);
            case "noticelist":
                int p = one(q, "p").isEmpty() ? 1 : Math.max(1, Integer.parseInt(one(q, "p")));
                // Pages hold 10 notices: with 23 notices, p=2 covers indices 10 to 19, p=3 covers
                // 20 to 22, and a later page gives an empty list; a p under 1 is read as 1.
                for (int i = (p - 1) * PAGE; i < Math.min(notices.length(), p * PAGE); i++) {
                    JSONObject n = new JSONObject(notices.getJSONObject(i).toString());
                    n.remove("body");
                    out.put(n);
                }
                return r.put("list", out);
            case "notice":
                // Every key the notice screen reads is emptied: "" holds what its first reader, the code, needs.
                return new JSONObject().put("", find(notices, "id", one(q, "")) != null ? 1 : 0);
            case "albumlist":
                JSONArray albums = data.getJSONArray("albums");
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject a = new JSONObject(albums.getJSONObject(i).toString());
                    a.remove("ps");
                    out.put(a);
                }
                return r.put("as", out);
            case "photolist":
                JSONObject album = find(data.getJSONArray("albums"), "id", one(q, "aId"));
                return album != null ? r.put("ps", album.getJSONArray("ps")) : r.put("rs", 0).put("err", "相册不存在");
            case "contactlist":
                return r.put("c", data.getJSONArray("contacts"));
            case "msglist":
                return r.put("m", data.getJSONArray("messages"));
            case "areasearch":
                JSONArray places = data.getJSONArray("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject pl = places.getJSONObject(i);
                    if ((pl.getString("n") + pl.getString("ad") + pl.getString("city")).contains(k)) {
                        out.put(pl);
                    }
                }
                return r.put("a", out);
            case "citysearch":
                for (String key : new String[]{"do", "ov"}) {
                    JSONArray cities = data.getJSONObject("cities").getJSONArray(key);
                    for (int i = 0; i < cities.length(); i++) {
                        if (cities.getString(i).contains(k)) {
                            out.put(cities.getString(i).split(",")[0]);
                        }
                    }
                }
                return r.put("c", out);
            case "citymap":
                JSONObject cities = data.getJSONObject("cities");
                return r.put("do", cities.getJSONArray("do")).put("ov", cities.getJSONArray("ov"));
            case "sharetitle":
                // The About screen reads its status under the emptied key "", the Share screen reads rs and ts.
                return r.put("ts", data.getJSONArray("shareTitles")).put("", 1);
            case "feedbackpost":
                // Title and text come under the emptied name ""; no reply key can carry them back, only the time.
                feedbacks.add(0, System.currentTimeMillis());
                return new JSONObject().put("", "");
            case "feedbackview":
                // Message and list share the emptied key "": an empty message when there is nothing to list.
                for (long time : feedbacks) {
                    out.put(new JSONObject().put("", time));
                }
                return new JSONObject().put("", feedbacks.isEmpty() ? "" : out);
            case "upcomment":
                if (one(q, "p").isEmpty()) {
                    return r.put("rs", 0).put("err", "请上传评论截图");
                }
                comments.add(one(q, "p"));
                return r.put("err", "");
            case "commentactive":
                if (comments.isEmpty()) {
                    return r.put("u", 0);
                }
                String last = comments.get(comments.size() - 1);
                // The status is 4 when the last key was also uploaded earlier, since indexOf then
                // finds the earlier copy: for keys a, b, a it finds 0, which is under 2.
                int s = comments.indexOf(last) < comments.size() - 1 ? 4 : data.getJSONObject("comment").getInt("s");
                // the uploaded image is served back from here, whatever host the app put in its key
                return r.put("u", 1).put("i", baseUrl() + java.net.URI.create(last).getRawPath()).put("s", s);
            default:
                return r.put("rs", 0).put("err", "unknown fn " + fn);
        }
    }

    private String page(String name, String id) throws Exception {
        JSONObject pages = data.getJSONObject("pages");
        JSONObject item = name.equals("newsinfo") ? find(data.getJSONArray("notices"), "id", id)
                : name.equals("m") ? find(data.getJSONArray("shareTitles"), "id", id) : null;
        String body = name.equals("newsinfo") ? (item == null ? null : "<h3>" + item.getString("title") + "</h3>" + item.getString("body"))
                : name.equals("m") ? (item == null ? null : "<h3>" + item.getString("t") + "</h3>" + pages.getString("m"))
                : pages.optString(name, null);
        return body == null ? null : "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).get(key)).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A solid placeholder, its colour taken from the name; "_thumb" names are small. */
    private static byte[] image(String name) throws IOException {
        int size = name.contains("_thumb") ? 96 : 320;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), name.hashCode() & 0x7f7f7f | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** A small zip (an APK is one) holding just a manifest. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** URLs in the data are written "{base}/..." and point at this server. */
    private byte[] text(String s) {
        return s.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void parse(String s, Map<String, List<String>> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                into.computeIfAbsent(key, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String one(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null ? "" : values.get(0);
    }
}
