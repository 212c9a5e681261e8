// Stand-in for the studio's backend server, for running the app and its tests on this machine: the
// side services it also answers for — ConfigCat flag files (as configcat-java-client 7.2.0 fetches
// them), the telemetry ingress (kept in memory), placeholder images, uploaded files and documents.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import stubs.server.Http.ApiError;
import stubs.server.Http.Js;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Model.Agreement;
import stubs.server.Model.AsyncSignature;
import stubs.server.Model.Flag;

final class Extras {
    private final BackendServer server;
    private final List<JsonObject> telemetry = new ArrayList<>();
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();

    Extras(BackendServer server) { this.server = server; }

    synchronized void reset() { telemetry.clear(); }

    // ------------------------------------------------------------------ ConfigCat

    /** GET configcat/configuration-files/{sdkKey}/config_v5.json */
    Res configCat(Req req, String rest) {
        String prefix = "configuration-files/", suffix = "/config_v5.json";
        if (!"GET".equals(req.method) || !rest.startsWith(prefix) || !rest.endsWith(suffix)) throw ApiError.notFound();
        String key = rest.substring(prefix.length(), rest.length() - suffix.length());
        State st = server.state();
        if (!st.sdkKeys.contains(key)) return Res.json(404, Js.obj("detail", "Unknown SDK key."));
        JsonObject f = new JsonObject();
        int n = 0;
        for (Map.Entry<String, Flag> e : st.flags.entrySet()) {
            Object v = e.getValue().value;
            int type = v instanceof Boolean ? 0 : v instanceof String ? 1 : v instanceof Long ? 2 : 3;
            JsonArray rules = new JsonArray();
            int r = 0;
            for (JsonObject rule : e.getValue().rules) {
                rules.add(Js.obj("a", Js.str(rule, "attribute"), "t", rule.get("comparator").getAsInt(),
                        "c", Js.str(rule, "comparison_value"), "v", rule.get("value"), "i", "r" + (++n) + "-" + (r++)));
            }
            // The "p" array of percentage options is always written empty here, so no flag served
            // by this stub rolls out by percentage, whereas ConfigCat's own config files fill that
            // array for any flag that has percentage options set up.
            f.add(e.getKey(), Js.obj("v", Js.el(v), "t", type, "p", new JsonArray(), "r", rules, "i", "v" + (++n)));
        }
        JsonObject doc = Js.obj("p", Js.obj("u", server.baseUrl() + "configcat", "r", 0), "f", f);
        byte[] body = Http.GSON.toJson(doc).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + sha(body).substring(0, 16) + "\"";
        if (etag.equals(req.header("if-none-match"))) return Res.bytes(304, null, new byte[0]).header("ETag", etag);
        return Res.bytes(200, "application/json; charset=utf-8", body).header("ETag", etag).header("Cache-Control", "no-cache");
    }

    // ------------------------------------------------------------------ telemetry

    synchronized Res telemetry(Req req, String path) {
        if (path.equals("telemetry/received")) {
            if ("GET".equals(req.method)) {
                JsonArray all = new JsonArray();
                telemetry.forEach(all::add);
                return Res.json(Js.obj("count", telemetry.size(), "received", all));
            }
            if ("DELETE".equals(req.method)) { telemetry.clear(); return Res.noContent(); }
        }
        if (!"POST".equals(req.method) && !"PUT".equals(req.method)) throw ApiError.notFound();
        JsonObject item = Js.obj("id", telemetry.size() + 1, "method", req.method, "path", "/" + path,
                "query", req.rawQuery, "content_type", req.header("content-type"),
                "content_encoding", req.header("content-encoding"), "received_at", Instant.now().toString(),
                "size", req.body.length);
        String text = utf8(req.body);
        if (text != null) {
            item.addProperty("body", text);
            JsonElement parsed = tryJson(text);
            if (parsed != null) item.add("json", parsed);
            else if (text.contains("\n")) {  // newline-delimited JSON batches
                JsonArray lines = new JsonArray();
                for (String line : text.split("\n")) { JsonElement e = tryJson(line.trim()); if (e != null) lines.add(e); }
                if (lines.size() > 0) item.add("json", lines);
            }
        } else {
            item.addProperty("body_base64", Base64.getEncoder().encodeToString(req.body));
        }
        telemetry.add(item);
        return Res.json(202, Js.obj("status", "accepted"));
    }

    private static String utf8(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static JsonElement tryJson(String s) {
        if (s.isEmpty() || !(s.startsWith("{") || s.startsWith("["))) return null;
        try { return JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }

    // ------------------------------------------------------------------ images and files

    /** images/<name>.png — a generated placeholder: one solid shape in a colour derived from the name. */
    Res image(Req req, String name) {
        int w = clamp(req.qInt("w", defaultWidth(name))), h = clamp(req.qInt("h", defaultHeight(name)));
        String key = name + "@" + w + "x" + h;
        byte[] png = imageCache.computeIfAbsent(key, k -> draw(name, w, h));
        return Res.bytes(200, "image/png", png).header("Cache-Control", "public, max-age=86400");
    }

    private static int clamp(int v) { return Math.max(8, Math.min(2048, v)); }
    private static boolean wide(String name) { return name.startsWith("logo") || name.startsWith("mark") || name.startsWith("banner") || name.startsWith("ad-"); }
    private static int defaultWidth(String name) { return wide(name) ? 480 : 256; }
    private static int defaultHeight(String name) { return wide(name) ? 160 : 256; }

    private static byte[] draw(String name, int w, int h) {
        String base = name.replaceAll("\\.[a-zA-Z]+$", "");
        int hash = base.hashCode();
        Color colour = Color.getHSBColor(((hash >>> 8) & 0xFFFF) / 65535f, 0.55f, 0.80f);
        boolean circle = base.startsWith("instructor") || base.startsWith("profile") || (!wide(base) && (hash & 1) == 0);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colour);
        if (circle) {
            int d = Math.min(w, h);
            g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        } else {
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Res upload(String name) {
        State st = server.state();
        synchronized (server.lock) {
            byte[] data = st.uploads.get(name);
            if (data == null) throw ApiError.notFound();
            return Res.bytes(200, st.uploadTypes.getOrDefault(name, "application/octet-stream"), data);
        }
    }

    /** agreements/<id>.html (the agreement text) and agreements/signatures/<id>.html (a signed copy). */
    Res agreementDocument(String rest) {
        State st = server.state();
        synchronized (server.lock) {
            if (rest.startsWith("signatures/")) {
                String id = rest.substring("signatures/".length()).replace(".html", "");
                AsyncSignature s = st.asyncSignatures.get(id);
                if (s == null || !s.signed) throw ApiError.notFound();
                Agreement a = st.agreements.get(s.agreement);
                return Res.html(200, doc(a.name + " (signed)", a.text + "<p>Signed " + State.iso(s.signedAt) + " by customer " + s.account + ".</p>"));
            }
            Agreement a = st.agreements.get(rest.replace(".html", ""));
            if (a == null) throw ApiError.notFound();
            return Res.html(200, doc(a.name, a.text));
        }
    }

    Res page(String name) {
        String title = name.replace(".html", "").replace('-', ' ');
        title = title.isEmpty() ? "Page" : Character.toUpperCase(title.charAt(0)) + title.substring(1);
        return Res.html(200, doc(title, "<p>" + Http.esc(title) + " — " + Http.esc(Js.str(server.state().config, "brand_name")) + ".</p>"));
    }

    private static String doc(String title, String body) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + Http.esc(title) + "</title></head><body><h1>"
                + Http.esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String sha(byte[] b) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b)); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
