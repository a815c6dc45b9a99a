/*
 * Replacement for the app's server, for runs and tests: a small HTTP server (JDK httpserver and
 * gson) that answers every endpoint the app calls with the envelope {"RS_CODE","RS_MSG","RS_DATA"},
 * computed from one in-memory Store. It also stands in for the SMS gateway (codes go to its log),
 * serves placeholder images and tickets' QR codes under /img, conference pages under /html, documents under /doc, and
 * the conference sign-in addresses /sign/{conf_id} that the app scans, and for the chat service
 * (ChatApi, /chat/...) that the chat client stand-in reaches at the same address.
 * The app's setting: REST_HOST = url(), IMAGE_HOST = url() + "/img", HTML_HOST = url() + "/html".
 */
package backend;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request enters serve, which hands /img, /html and /doc paths to the generators below and
 * everything else to api. There the path is normalised, query and form parameters are merged into
 * a Req, and the first Route whose method and pattern match is run. The Api classes add routes
 * through route before the server starts, and matching walks them in that order, so an earlier
 * pattern wins over a later one that also matches. Route matching, the token check and the handler
 * run while holding the store's monitor, so requests on the thread pool reach the Store one at a
 * time. A handler throws ApiError to answer with another RS_CODE; any other runtime exception
 * becomes a plain-text 500.
 */
public class BackendServer {

    /** An answer other than success: RS_CODE and RS_MSG. */
    static class ApiError extends RuntimeException {
        /**
         * The RS_CODE sent instead of "0"; the exception message becomes RS_MSG.
         */
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (query and form), path values and the logged-in user. */
    static class Req {
        /**
         * Query parameters are put first and form-body parameters after, so a body value replaces
         * a query value of the same name.
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * The groups captured by the matched route pattern, in order and still as strings.
         */
        final List<String> path = new ArrayList<>();
        /**
         * Set from the access_token header only on auth routes; it stays 0 on the others.
         */
        long user;

        boolean has(String k) {
            return params.containsKey(k);
        }

        /**
         * A missing parameter reads as the empty string, so str never returns null.
         */
        String str(String k) {
            return params.getOrDefault(k, "");
        }

        /**
         * A missing or blank parameter gives 0 rather than an error; a value that is not a whole
         * number, such as "12a", ends the request with RS_CODE "1" naming the parameter.
         */
        long lng(String k) {
            String v = str(k).trim();
            if (v.isEmpty()) return 0;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new ApiError("1", "参数错误：" + k);
            }
        }

        /**
         * Narrows by cast, so a value beyond the int range wraps instead of failing: 4294967297
         * becomes 1.
         */
        int integer(String k) {
            return (int) lng(k);
        }

        /**
         * A non-numeric segment answers RS_CODE "1"; an index past the captured groups throws
         * IndexOutOfBoundsException, which serve turns into a 500.
         */
        long pathLong(int i) {
            try {
                return Long.parseLong(path.get(i));
            } catch (NumberFormatException e) {
                throw new ApiError("1", "参数错误");
            }
        }
    }

    interface Handler {
        /**
         * The returned element becomes RS_DATA; null is sent as an empty object.
         */
        JsonElement handle(Req r);
    }

    private static class Route {
        String method;
        Pattern pattern;
        boolean auth;
        Handler handler;
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    void route(String method, String path, boolean auth, Handler h) {
        Route r = new Route();
        r.method = method;
        // Each "{}" becomes a group for one non-empty segment without slashes:
        // "/chat/groups/{}/block" matches "/chat/groups/42/block" and captures "42".
        r.pattern = Pattern.compile(path.replace("{}", "([^/]+)"));
        r.auth = auth;
        r.handler = h;
        routes.add(r);
    }

    /** Starts on a loopback port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        // Registration order is the order in which api tries the routes.
        new UserApi(s.store).register(s);
        new ConferenceApi(s.store).register(s);
        new SocialApi(s.store).register(s);
        new DataApi(s.store).register(s);
        new ChatApi(s.store).register(s);
        // Binds to the loopback address only; a backlog of 0 leaves the system default.
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::serve);
        // A cached pool lets requests arrive in parallel, and the store's monitor then serialises
        // their work.
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        // url() reads the port actually bound, which differs from the argument when it is 0.
        s.store.base = s.url();
        Store.log("listening on " + s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // Delay 0 stops at once without waiting for open exchanges; shutdownNow then interrupts
        // handlers still running.
        server.stop(0);
        executor.shutdownNow();
        Store.log("stopped");
    }

    /** The sign-in address of a conference: the app scans it and sends PUT / to it. */
    public String signUrl(long confId) {
        return url() + "/sign/" + confId;
    }

    /** The last SMS code sent to a mobile (also in the log), or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        // The port comes from the first argument, else 0 for any free port; a non-numeric argument
        // throws NumberFormatException.
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (long id : s.store.conferences.keySet()) Store.log("sign-in address of conference " + id + ": " + s.signUrl(id));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            // The raw, still-encoded path; each branch decodes its part itself.
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                // substring(4) keeps the leading slash: "/img/a.png" gives "/a.png", and "/html/p"
                // likewise gives "/p" below.
                image(ex, decode(path.substring(4)));
            } else if (path.startsWith("/html/")) {
                html(ex, decode(path.substring(5)));
            } else if (path.startsWith("/doc/")) {
                // Unlike the two branches above, the document name keeps no leading slash:
                // "/doc/7.pdf" gives "7.pdf".
                doc(ex, decode(path.substring(5)));
            } else {
                api(ex, path, body);
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions reach here; an IOException from sending passes on to the
            // HTTP server.
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String rawPath, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        // Segments are split before decoding and empty ones dropped, so "//user///login/" becomes
        // "/user/login", and a path with no segments becomes "/".
        String[] segments = rawPath.split("/");
        StringBuilder sb = new StringBuilder();
        for (String seg : segments) if (!seg.isEmpty()) sb.append('/').append(decode(seg));
        String path = sb.length() == 0 ? "/" : sb.toString();
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Only a form-encoded body is read as parameters; a body of any other type adds none.
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        JsonObject answer = new JsonObject();
        // Handlers run under this lock, so they need no locking among themselves.
        synchronized (store) {
            Route route = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                // The method must be equal exactly and the pattern must match the whole path.
                if (r.method.equals(method) && m.matches()) {
                    route = r;
                    for (int i = 1; i <= m.groupCount(); i++) req.path.add(m.group(i));
                    break;
                }
            }
            if (route == null) {
                // An unknown method and path answers a plain-text 404, not the JSON envelope.
                send(ex, 404, "text/plain", ("no such endpoint: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                if (route.auth) {
                    // The token comes from a request header named access_token, not from a
                    // parameter; a token the store does not map to a user answers RS_CODE "98"
                    // before the handler runs.
                    Long user = store.tokens.get(ex.getRequestHeaders().getFirst("access_token"));
                    if (user == null) throw new ApiError("98", "登录已失效，请重新登录");
                    req.user = user;
                }
                JsonElement data = route.handler.handle(req);
                answer.addProperty("RS_CODE", "0");
                answer.addProperty("RS_MSG", "成功");
                // On success the envelope carries all three keys; on ApiError RS_DATA is left out.
                answer.add("RS_DATA", data == null ? new JsonObject() : data);
            } catch (ApiError e) {
                answer.addProperty("RS_CODE", e.code);
                answer.addProperty("RS_MSG", e.getMessage());
            }
        }
        // API errors also travel with HTTP status 200, so the outcome is only in RS_CODE.
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Pairs split on "&" and at the first "="; a pair without "=" maps to "", and a repeated name
     * keeps its last value: "a=1&b&a=x%3Dy" gives a = "x=y" and b = "".
     */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        // URLDecoder also turns "+" into a space; a malformed escape such as "%zz" returns the
        // input unchanged instead of failing.
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells the HTTP server there is no body; otherwise the exact byte count is
        // sent as the content length.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- images, pages, documents

    /**
     * A solid-colour PNG for any path the store holds, and the QR code of the ticket's number for a
     * ticket's /qrcode/{ticket_id}; a size suffix the app adds ("/w,h", "@..", "!..", "_wxh") is cut
     * off until a held path remains, and a "w,h" in it sets the size.
     */
    private void image(HttpExchange ex, String path) throws IOException {
        String held = path;
        String ticketNo = null;
        synchronized (store) {
            // Everything from the first "@", and then from the first "!", is dropped before the
            // lookup.
            for (String cut : new String[]{"@", "!"}) if (held.contains(cut)) held = held.substring(0, held.indexOf(cut));
            while (!store.images.contains(held) && held.lastIndexOf('/') > 0) held = held.substring(0, held.lastIndexOf('/'));
            // A last try removes a "_300x150" just before the extension: "/a/b_300x150.png"
            // becomes "/a/b.png".
            if (!store.images.contains(held)) held = held.replaceAll("_\\d+x\\d+(\\.\\w+)$", "$1");
            if (!store.images.contains(held)) {
                send(ex, 404, "text/plain", ("no image " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The image is a ticket's QR code when the held path is "/qrcode/" plus that
            // registration's ticket id.
            for (Store.Reg r : store.regs) if (held.equals("/qrcode/" + r.ticketId)) ticketNo = Store.ticketNo(r);
        }
        int w = 200, h = 200;
        // The size is read from what was cut off: for "/a/b.png/300,150" the rest is "/300,150",
        // giving 300 by 150; each side is clamped to 1..1000, and with no match it stays 200 by
        // 200.
        Matcher m = Pattern.compile("(\\d+)[,x](\\d+)").matcher(path.substring(held.length()));
        if (m.find()) {
            w = Math.max(1, Math.min(1000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1000, Integer.parseInt(m.group(2))));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 8 bits of the held path's hash, so a path gives the same
        // colour at every size and with every suffix.
        g.setColor(Color.getHSBColor((held.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        if (ticketNo != null) {
            try {
                // The QR code's black and white overwrite every pixel, so a ticket image shows no
                // background colour.
                BitMatrix code = new QRCodeWriter().encode(ticketNo, BarcodeFormat.QR_CODE, w, h);
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void html(HttpExchange ex, String path) throws IOException {
        String[] page;
        synchronized (store) {
            // page[0] is the title and page[1] the body, which is inserted as HTML without
            // escaping.
            page = store.pages.get(path);
        }
        if (page == null) {
            send(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // {BASE} in a page body is replaced by this server's address, so links in the page lead
        // back here.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h3>"
                + page[0] + "</h3>" + page[1].replace("{BASE}", url()) + "</body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF naming the document, for /doc/{file_id}.{suffix} of a file the store holds. */
    private void doc(HttpExchange ex, String name) throws IOException {
        boolean held;
        synchronized (store) {
            // Only digits, a dot and a suffix count, e.g. "7.pdf", and the digits must be a file
            // id in the store; the suffix is not checked. A digit run too long for a long throws
            // NumberFormatException and becomes a 500.
            held = name.matches("\\d+\\.\\w+") && store.files.containsKey(Long.parseLong(name.substring(0, name.indexOf('.'))));
        }
        if (!held) {
            send(ex, 404, "text/plain", ("no document " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = "Document " + name;
        // Draws the text in 24-point F1 at 72,720 points: one inch from the left, near the top of
        // the 612 by 792 page declared below.
        String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        // Objects are numbered from 1 in array order, so the references 2 0 R to 5 0 R depend on
        // this order.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            // Offsets are counted in characters, which equal bytes because the output is US-ASCII.
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        // The xref table has objects.length + 1 entries: the free entry 0, then one 20-byte line
        // per object; with five objects its header is "0 6".
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        // startxref gives the offset of the "xref" keyword recorded above.
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        send(ex, 200, "application/pdf", sb.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
