// Stand-in for the app's HTTP server: one request as Retrofit sends it (@Query as query string, @Body as
// JSON, @Field/@FieldMap as form-urlencoded, a MultipartBody as multipart/*), plus the session's user.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One multipart part: its form name, file name (or null), content type (or null) and bytes. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final Map<String, String> query;
    public final Map<String, String> form = new HashMap<>();
    public final List<Part> parts = new ArrayList<>();
    /** The JSON body, or JsonNull when the body is not JSON. */
    public final JsonElement json;
    /** The user of the request's token, or null. */
    public final JsonObject user;
    private final Map<String, String> pathParams;

    Req(HttpExchange ex, Map<String, String> pathParams, JsonObject user) throws IOException {
        this.method = ex.getRequestMethod();
        this.pathParams = pathParams;
        this.user = user;
        this.query = parsePairs(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        byte[] body = readAll(ex.getRequestBody());
        JsonElement parsed = JsonNull.INSTANCE;
        if (type.startsWith("application/json") && body.length > 0) {
            parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parsePairs(new String(body, StandardCharsets.ISO_8859_1)));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        }
        this.json = parsed;
    }

    /** A path, query or form parameter, or null. */
    public String param(String name) {
        String v = pathParams.get(name);
        if (v == null) v = query.get(name);
        return v != null ? v : form.get(name);
    }

    /** A JSON body member, or null when absent or JSON null. */
    public JsonElement body(String name) {
        JsonElement e = json.isJsonObject() ? json.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() ? null : e;
    }

    /** A non-blank string from the JSON body or the parameters, else errno 401. */
    public String required(String name) {
        JsonElement e = body(name);
        String v = e != null && e.isJsonPrimitive() ? e.getAsString() : param(name);
        if (v == null || v.trim().isEmpty()) throw new StandInServer.Fail(401, "参数不对: " + name);
        return v;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(decode(pair), "");
            else map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so string indexes are byte indexes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String name = null, filename = null, partType = null;
            for (String line : text.substring(start, headersEnd).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name != null) {
                parts.add(new Part(name, filename, partType, data));
                if (filename == null) form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                v = v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
