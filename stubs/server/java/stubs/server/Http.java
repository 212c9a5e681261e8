// Stand-in for the studio's backend server, for running the app and its tests on this machine:
// the small HTTP toolkit it is built on (requests, responses, JSON helpers, multipart, errors).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

final class Http {
    private Http() {}

    /** Every key is written, nulls included: the app's models get no defaults for missing keys. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer; thrown by handlers and written by the dispatcher. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement body;
        ApiError(int status, JsonElement body) { super(String.valueOf(body)); this.status = status; this.body = body; }
        static ApiError notFound() { return new ApiError(404, Js.obj("detail", "Not found.")); }
        static ApiError detail(int status, String detail) { return new ApiError(status, Js.obj("detail", detail)); }
    }

    /** Field errors as the app's FormErrors models read them: {"non_field_errors": [..], "<field>": [..]}. */
    static final class FormErrors {
        final JsonObject body = new JsonObject();
        FormErrors(String... fields) {
            body.add("non_field_errors", new JsonArray());
            for (String f : fields) body.add(f, new JsonArray());
        }
        FormErrors nonField(String message) { return field("non_field_errors", message); }
        FormErrors field(String field, String message) {
            if (!body.has(field) || !body.get(field).isJsonArray()) body.add(field, new JsonArray());
            body.getAsJsonArray(field).add(message);
            return this;
        }
        boolean any() {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) if (hasMessages(e.getValue())) return true;
            return false;
        }
        private static boolean hasMessages(JsonElement e) {
            if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() || hasMessages(x)) return true; return false; }
            if (e.isJsonObject()) { for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (hasMessages(x.getValue())) return true; }
            return false;
        }
        void throwIfAny() { if (any()) throw new ApiError(400, body); }
        ApiError error() { return new ApiError(400, body); }
        static ApiError single(String message) { return new FormErrors().nonField(message).error(); }
    }

    static final class Part {
        final String name, filename, contentType;
        final byte[] data;
        Part(String name, String filename, String contentType, byte[] data) { this.name = name; this.filename = filename; this.contentType = contentType; this.data = data; }
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Req {
        final String method, path, rawQuery;
        final Map<String, String> query;
        final Map<String, List<String>> headers;
        final byte[] body;
        List<String> params = List.of();
        Model.Account user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            query = parseForm(rawQuery);
            headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v));
            byte[] raw = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(header("content-encoding")) && raw.length > 0) {
                try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(raw))) { raw = readAll(in); }
            }
            body = raw;
        }

        String header(String name) { List<String> v = headers.get(name.toLowerCase()); return v == null || v.isEmpty() ? null : v.get(0); }
        String param(int i) { return params.get(i); }
        String q(String name) { String v = query.get(name); return v == null || v.isEmpty() ? null : v; }
        int qInt(String name, int dflt) {
            String v = q(name);
            if (v == null) return dflt;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new ApiError(400, Js.obj("detail", "Invalid value for " + name + ".")); }
        }
        Boolean qBool(String name) { String v = q(name); return v == null ? null : Boolean.valueOf("true".equalsIgnoreCase(v) || "1".equals(v)); }
        String text() { return new String(body, StandardCharsets.UTF_8); }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
            throw FormErrors.single("The request body must be a JSON object.");
        }

        Map<String, String> form() { return parseForm(text()); }

        /** multipart/form-data parts by name; the app sends names with an embedded filename attribute too. */
        Map<String, Part> multipart() {
            String ct = header("content-type");
            Map<String, Part> parts = new LinkedHashMap<>();
            if (ct == null || !ct.toLowerCase().startsWith("multipart/")) throw FormErrors.single("Expected a multipart/form-data body.");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!m.find()) throw FormErrors.single("The multipart body has no boundary.");
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delim, headerEnd + 4);
                if (next < 0) break;
                int end = next - 2; // CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                String name = null, filename = null, type = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(line);
                        if (n.find()) name = n.group(1);
                        Matcher f = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"").matcher(line);
                        if (f.find()) filename = f.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                if (name != null) parts.put(name, new Part(name, filename, type, data));
                pos = next;
            }
            return parts;
        }
    }

    static final class Res {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int status, JsonElement e) {
            Res r = new Res();
            r.status = status;
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }
        static Res json(JsonElement e) { return json(200, e); }
        static Res noContent() { Res r = new Res(); r.status = 204; r.contentType = null; return r; }
        static Res bytes(int status, String type, byte[] data) { Res r = new Res(); r.status = status; r.contentType = type; r.body = data; return r; }
        static Res html(int status, String html) { return bytes(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
        static Res redirect(String location) { Res r = new Res(); r.status = 302; r.contentType = null; r.headers.put("Location", location); return r; }
        Res header(String k, String v) { headers.put(k, v); return this; }
    }

    interface Handler { Res handle(Req req); }

    enum Auth { NONE, OPTIONAL, REQUIRED }

    static final class Route {
        final String method; final Pattern pattern; final Auth auth; final Handler handler;
        Route(String method, String template, Auth auth, Handler handler) {
            this.method = method; this.auth = auth; this.handler = handler;
            this.pattern = Pattern.compile("^" + template.replaceAll("\\{[a-zA-Z0-9_]+\\}", "([^/]+)") + "$");
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static final class Js {
        private Js() {}
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
            return o;
        }
        static JsonArray arr(Collection<?> items) { JsonArray a = new JsonArray(); for (Object x : items) a.add(el(x)); return a; }
        static <T> JsonArray arr(Collection<T> items, Function<T, ?> f) { JsonArray a = new JsonArray(); for (T x : items) a.add(el(f.apply(x))); return a; }
        static JsonArray arr(Object... items) { return arr(List.of(items)); }
        static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof String) return new JsonPrimitive((String) v);
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            if (v instanceof Collection) return arr((Collection<?>) v);
            return new JsonPrimitive(v.toString());
        }
        static String str(JsonObject o, String k) {
            if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
            JsonElement e = o.get(k);
            if (e.isJsonPrimitive()) return e.getAsString();
            return null;
        }
        static Boolean bool(JsonObject o, String k) {
            if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
            JsonElement e = o.get(k);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.isJsonPrimitive()) return "true".equalsIgnoreCase(e.getAsString());
            return null;
        }
        static JsonObject o(JsonObject o, String k) {
            if (o == null || !o.has(k) || !o.get(k).isJsonObject()) return null;
            return o.getAsJsonObject(k);
        }
        /** An id given either as a plain value or as an object {"id": ...}. */
        static String idOf(JsonObject o, String k) {
            if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
            JsonElement e = o.get(k);
            if (e.isJsonPrimitive()) return e.getAsString();
            if (e.isJsonObject()) {
                for (String key : new String[]{"id", "spot_id", "spotId", "spot"}) {
                    String v = str(e.getAsJsonObject(), key);
                    if (v != null) return v;
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- misc

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String enc(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page), s = Math.max(1, size);
        int from = Math.min(all.size(), (p - 1) * s), to = Math.min(all.size(), from + s);
        return new ArrayList<>(all.subList(from, to));
    }

    static JsonObject meta(int count, int page, int size) {
        int pages = Math.max(1, (count + Math.max(1, size) - 1) / Math.max(1, size));
        return Js.obj("pagination", Js.obj("page", Math.max(1, page), "pages", pages, "count", count));
    }

    static JsonObject paged(List<? extends JsonElement> all, int page, int size) {
        JsonArray results = new JsonArray();
        for (JsonElement e : page(all, page, size)) results.add(e);
        return Js.obj("results", results, "meta", meta(all.size(), page, size));
    }
}
