// Stand-in for the app's backend (stubs/server): one request and its reply. Parses the query, form
// and multipart bodies, finds the user behind a token, pages lists and writes the JSON wrapper
// {code, msg, data} every caller reads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {

    static final int PAGE_ROWS = 20;

    final Store store;
    private final HttpExchange ex;
    private final Map<String, String> params = new HashMap<>();
    /** Uploaded files of a multipart body, by field name. */
    final Map<String, byte[]> files = new HashMap<>();

    private int status = 200;
    private String type = "application/json; charset=utf-8";
    private byte[] body = new byte[0];

    Req(HttpExchange ex, Store store) {
        this.ex = ex;
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
    }

    void readBody() throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (in.length == 0 || ct == null) {
            return;
        }
        if (ct.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m.find()) {
                parseMultipart(in, m.group(1));
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(in, StandardCharsets.UTF_8));
        } else if (ct.startsWith("application/json")) {
            JSON.parseObject(new String(in, StandardCharsets.UTF_8)).forEach((k, v) -> params.put(k, String.valueOf(v)));
        }
    }

    private void parseForm(String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue; // e.g. the "&&" of authorlist
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] in, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(in, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF ("--" ends the body)
            int next = indexOf(in, delim, start);
            int head = indexOf(in, blank, start);
            if (next < 0 || head < 0 || head > next) {
                return;
            }
            String headers = new String(in, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(in, head + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null && filename != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter from the query or the body; "" when absent. */
    String p(String name) {
        return params.getOrDefault(name, "");
    }

    /** An integer parameter, or def when absent or not a number. */
    int intp(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The user behind the token parameter. When the token is unknown or empty this sets the reply
     * to code 301 and returns null; the handler then just returns.
     */
    Store.User user() {
        Store.User u = store.byToken(p("token"));
        if (u == null) {
            fail(301, "用户不存在或登录失效");
        }
        return u;
    }

    /** The rows of the requested page (page from 1, 20 rows a page). */
    <T> List<T> page(List<T> rows) {
        int page = Math.max(1, intp("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_ROWS);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_ROWS)));
    }

    /** Scheme and host the request came in on, for URLs of files this server serves. */
    String base() {
        String host = ex.getRequestHeaders().getFirst("Host");
        return (ex instanceof HttpsExchange ? "https://" : "http://") + (host == null ? "127.0.0.1" : host);
    }

    void ok(Object data) {
        ok("操作成功", data);
    }

    void ok(String msg, Object data) {
        json(200, msg, data);
    }

    void fail(int code, String msg) {
        json(code, msg, null);
    }

    private void json(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        raw("application/json; charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    void html(String page) {
        raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void raw(String contentType, byte[] bytes) {
        type = contentType;
        body = bytes;
    }

    void status(int code, String text) {
        status = code;
        raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void send() throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
