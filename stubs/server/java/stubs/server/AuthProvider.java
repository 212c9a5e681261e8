// Stand-in for the studio's sign-in provider (a plain OpenID Connect server), for running the app and
// its tests on this machine: authorize (login form, or an ephemeral token from sign-up), token
// (authorization code with PKCE, refresh token), end-session, and the bearer-token check used by the API.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Http.ApiError;
import stubs.server.Http.Js;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Model.Account;

final class AuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Code { String account, clientId, redirectUri, challenge, method, nonce, scope; long expires, authTime; boolean used; }
    private static final class Token { String account, sid, clientId, scope; long expires; }

    private final BackendServer server;
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    private final Map<String, Token> ephemeralTokens = new LinkedHashMap<>();
    volatile long accessTokenLifetimeSeconds;

    AuthProvider(BackendServer server) {
        this.server = server;
        reset();
    }

    synchronized void reset() {
        codes.clear(); accessTokens.clear(); refreshTokens.clear(); ephemeralTokens.clear();
        accessTokenLifetimeSeconds = Long.getLong("backend.accessTokenLifetimeSeconds", 3600L);
    }

    private State st() { return server.state(); }
    private String cfg(String k) { return Js.str(st().auth, k); }
    private List<String> cfgList(String k) {
        List<String> out = new ArrayList<>();
        if (st().auth.has(k)) st().auth.getAsJsonArray(k).forEach(e -> out.add(e.getAsString()));
        return out;
    }
    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
    private static long now() { return Instant.now().getEpochSecond(); }

    // ------------------------------------------------------------------ tokens for the API

    /** The account behind an Authorization header; null when there is none; 401 when it is not valid now. */
    synchronized Account authenticate(String header) {
        if (header == null || header.isBlank()) return null;
        String[] p = header.trim().split("\\s+", 2);
        if (p.length != 2 || !p[0].equalsIgnoreCase("Bearer")) throw unauthorized("Authorization header must be 'Bearer <access token>'.");
        Token t = accessTokens.get(p[1]);
        if (t == null) throw unauthorized("Invalid access token.");
        if (t.expires <= now()) throw unauthorized("The access token has expired.");
        Account a = st().accounts.get(t.account);
        if (a == null) throw unauthorized("The account no longer exists.");
        return a;
    }

    static ApiError unauthorized(String detail) {
        ApiError e = new ApiError(401, Js.obj("detail", detail, "code", "token_not_valid"));
        return e;
    }

    synchronized String issueEphemeral(String accountId) {
        Token t = new Token();
        t.account = accountId;
        t.expires = now() + Long.parseLong(cfg("ephemeral_token_lifetime_seconds"));
        String token = "et_" + random(24);
        ephemeralTokens.put(token, t);
        return token;
    }

    synchronized void revokeAccount(String accountId) {
        accessTokens.values().removeIf(t -> t.account.equals(accountId));
        refreshTokens.values().removeIf(t -> t.account.equals(accountId));
        ephemeralTokens.values().removeIf(t -> t.account.equals(accountId));
    }

    // ------------------------------------------------------------------ endpoints

    Res handle(Req req, String path) {
        synchronized (this) {
            switch (path) {
                case "oauth/authorize": return "POST".equals(req.method) ? loginPost(req) : authorize(req);
                case "oauth/token": if ("POST".equals(req.method)) return token(req); break;
                case "oauth/logout": return logout(req);
                case "oauth/userinfo": return userinfo(req);
                case ".well-known/openid-configuration": return discovery();
                default: return Res.json(404, Js.obj("detail", "Not found."));
            }
            return Res.json(405, Js.obj("detail", "Method not allowed."));
        }
    }

    private Res discovery() {
        String b = server.baseUrl();
        return Res.json(Js.obj("issuer", cfg("issuer"), "authorization_endpoint", b + "oauth/authorize",
                "token_endpoint", b + "oauth/token", "end_session_endpoint", b + "oauth/logout",
                "userinfo_endpoint", b + "oauth/userinfo", "response_types_supported", Js.arr("code"),
                "grant_types_supported", Js.arr("authorization_code", "refresh_token"),
                "code_challenge_methods_supported", Js.arr("S256", "plain"), "subject_types_supported", Js.arr("public"),
                "id_token_signing_alg_values_supported", Js.arr("none"), "scopes_supported", Js.arr("openid", "profile", "email", "offline_access")));
    }

    private Res authorize(Req req) {
        Map<String, String> p = req.query;
        Res bad = checkClient(p);
        if (bad != null) return bad;
        if (!"code".equals(p.get("response_type"))) return redirectError(p, "unsupported_response_type", "Only response_type=code is supported.");
        String method = p.get("code_challenge_method");
        if (method != null && !method.equals("S256") && !method.equals("plain"))
            return redirectError(p, "invalid_request", "code_challenge_method must be S256 or plain.");
        String eph = p.get("ephemeral_token");
        if (eph != null && !eph.isEmpty()) {
            Token t = ephemeralTokens.remove(eph);
            if (t != null && t.expires > now() && st().accounts.containsKey(t.account)) return issueCode(p, t.account);
            return loginForm(p, null, "Your sign-up link has expired. Please sign in with your email and password.", 200);
        }
        // The login form is shown whatever prompt and max_age say; they are only carried along as
        // hidden fields. An OpenID Connect provider given prompt=none must not show any sign-in
        // page and instead redirects back with an error such as login_required.
        return loginForm(p, null, null, 200);
    }

    private Res loginPost(Req req) {
        Map<String, String> p = req.form();
        Res bad = checkClient(p);
        if (bad != null) return bad;
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        Account found = null;
        for (Account a : st().accounts.values()) if (a.email != null && a.email.equalsIgnoreCase(email)) found = a;
        if (found == null || !found.password.equals(password))
            return loginForm(p, email, "The email or password is not correct.", 401);
        return issueCode(p, found.id);
    }

    private Res checkClient(Map<String, String> p) {
        String client = p.get("client_id"), redirect = p.get("redirect_uri");
        if (client == null || !client.equals(cfg("client_id")))
            return Res.html(400, page("Sign-in error", "<p>Unknown client_id.</p>"));
        if (redirect == null || !cfgList("redirect_uris").contains(redirect))
            return Res.html(400, page("Sign-in error", "<p>The redirect_uri is not registered for this client.</p>"));
        return null;
    }

    private Res redirectError(Map<String, String> p, String error, String description) {
        String uri = p.get("redirect_uri");
        String sep = uri.contains("?") ? "&" : "?";
        String loc = uri + sep + "error=" + Http.enc(error) + "&error_description=" + Http.enc(description)
                + (p.get("state") != null ? "&state=" + Http.enc(p.get("state")) : "");
        return Res.redirect(loc);
    }

    private Res issueCode(Map<String, String> p, String accountId) {
        Code c = new Code();
        c.account = accountId; c.clientId = p.get("client_id"); c.redirectUri = p.get("redirect_uri");
        c.challenge = emptyToNull(p.get("code_challenge"));
        c.method = c.challenge == null ? null : (emptyToNull(p.get("code_challenge_method")) == null ? "plain" : p.get("code_challenge_method"));
        c.nonce = emptyToNull(p.get("nonce")); c.scope = p.getOrDefault("scope", "openid");
        c.expires = now() + 600; c.authTime = now();
        String code = random(32);
        codes.put(code, c);
        String uri = c.redirectUri;
        String loc = uri + (uri.contains("?") ? "&" : "?") + "code=" + Http.enc(code)
                + (p.get("state") != null && !p.get("state").isEmpty() ? "&state=" + Http.enc(p.get("state")) : "");
        return Res.redirect(loc);
    }

    private static String emptyToNull(String s) { return s == null || s.isEmpty() ? null : s; }

    private Res loginForm(Map<String, String> p, String email, String error, int status) {
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"client_id", "redirect_uri", "response_type", "scope", "state", "nonce", "code_challenge",
                "code_challenge_method", "prompt", "max_age", "login_hint"}) {
            if (p.get(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Http.esc(p.get(k))).append("\">");
        }
        String prefill = email != null ? email : p.getOrDefault("login_hint", cfg("default_login_email"));
        String brand = Js.str(st().config, "brand_name");
        String body = (error == null ? "" : "<p class=\"error\" id=\"error\">" + Http.esc(error) + "</p>")
                + "<form method=\"post\" action=\"" + server.baseUrl() + "oauth/authorize\" id=\"login\">" + hidden
                + "<label>Email<input type=\"email\" name=\"email\" id=\"email\" autocomplete=\"username\" value=\"" + Http.esc(prefill) + "\"></label>"
                + "<label>Password<input type=\"password\" name=\"password\" id=\"password\" autocomplete=\"current-password\"></label>"
                + "<button type=\"submit\" id=\"submit\">Sign in</button></form>";
        return Res.html(status, page("Sign in to " + brand, body)).header("Cache-Control", "no-store");
    }

    private static String page(String title, String body) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + Http.esc(title) + "</title><style>body{font-family:sans-serif;max-width:420px;margin:40px auto;padding:0 16px}"
                + "label{display:block;margin:12px 0}input{display:block;width:100%;padding:8px;margin-top:4px}"
                + "button{padding:10px 20px}.error{color:#b00020}</style></head><body><h1>" + Http.esc(title) + "</h1>" + body + "</body></html>";
    }

    private Res token(Req req) {
        Map<String, String> p = req.form();
        String clientId = p.get("client_id");
        String basic = req.header("authorization");
        if (clientId == null && basic != null && basic.startsWith("Basic ")) {
            String dec = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
            clientId = dec.contains(":") ? dec.substring(0, dec.indexOf(':')) : dec;
            clientId = java.net.URLDecoder.decode(clientId, StandardCharsets.UTF_8);
        }
        if (clientId == null || !clientId.equals(cfg("client_id"))) return tokenError(401, "invalid_client", "Unknown client.");
        String grant = p.get("grant_type");
        if ("authorization_code".equals(grant)) {
            Code c = codes.get(p.getOrDefault("code", ""));
            if (c == null || c.used || c.expires <= now()) return tokenError(400, "invalid_grant", "The authorization code is invalid, used or expired.");
            if (!c.clientId.equals(clientId)) return tokenError(400, "invalid_grant", "The code was issued to another client.");
            if (!c.redirectUri.equals(p.get("redirect_uri"))) return tokenError(400, "invalid_grant", "redirect_uri does not match the authorization request.");
            if (c.challenge != null) {
                String verifier = p.get("code_verifier");
                if (verifier == null || verifier.isEmpty()) return tokenError(400, "invalid_grant", "code_verifier is required.");
                String expect = "S256".equals(c.method) ? s256(verifier) : verifier;
                if (!expect.equals(c.challenge)) return tokenError(400, "invalid_grant", "PKCE verification failed.");
            }
            // A code is marked used rather than removed, so presenting it again is refused by the
            // check above. Tokens already issued from that code stay valid, whereas OAuth 2.0
            // recommends that a server revoke them when a code is used twice.
            c.used = true;
            if (!st().accounts.containsKey(c.account)) return tokenError(400, "invalid_grant", "The account no longer exists.");
            return tokenResponse(c.account, random(12), clientId, c.scope, c.nonce, c.authTime, null);
        }
        if ("refresh_token".equals(grant)) {
            String rt = p.getOrDefault("refresh_token", "");
            Token t = refreshTokens.get(rt);
            if (t == null || t.expires <= now()) return tokenError(400, "invalid_grant", "The refresh token is invalid or expired.");
            if (!t.clientId.equals(clientId)) return tokenError(400, "invalid_grant", "The refresh token was issued to another client.");
            if (!st().accounts.containsKey(t.account)) return tokenError(400, "invalid_grant", "The account no longer exists.");
            return tokenResponse(t.account, t.sid, clientId, t.scope, null, null, rt);
        }
        return tokenError(400, "unsupported_grant_type", "grant_type must be authorization_code or refresh_token.");
    }

    private Res tokenResponse(String account, String sid, String clientId, String scope, String nonce, Long authTime, String refresh) {
        Token at = new Token();
        at.account = account; at.sid = sid; at.clientId = clientId; at.scope = scope;
        at.expires = now() + accessTokenLifetimeSeconds;
        String access = "at_" + random(24);
        accessTokens.put(access, at);
        if (refresh == null) {
            Token rt = new Token();
            rt.account = account; rt.sid = sid; rt.clientId = clientId; rt.scope = scope;
            rt.expires = now() + 30L * 24 * 3600;
            refresh = "rt_" + random(32);
            refreshTokens.put(refresh, rt);
        }
        Account a = st().accounts.get(account);
        JsonObject claims = Js.obj("iss", cfg("issuer"), "sub", account, "aud", clientId, "azp", clientId,
                "exp", now() + accessTokenLifetimeSeconds, "iat", now(), "sid", sid, "email", a.email, "name", a.fullName());
        if (authTime != null) claims.addProperty("auth_time", authTime);
        if (nonce != null) claims.addProperty("nonce", nonce);
        // The ID token is an unsigned JWT: the header names alg none and the part after the last
        // dot is empty. The discovery document matches this by offering only none and giving no
        // jwks_uri. An OpenID Connect provider normally signs ID tokens and publishes its keys, so
        // a client that checks signatures will reject these tokens.
        String idToken = b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(Http.GSON.toJson(claims)) + ".";
        return Res.json(Js.obj("access_token", access, "token_type", "Bearer", "expires_in", accessTokenLifetimeSeconds,
                "refresh_token", refresh, "id_token", idToken, "scope", scope))
                .header("Cache-Control", "no-store").header("Pragma", "no-cache");
    }

    private static Res tokenError(int status, String error, String description) {
        return Res.json(status, Js.obj("error", error, "error_description", description)).header("Cache-Control", "no-store");
    }

    private Res logout(Req req) {
        Map<String, String> p = "POST".equals(req.method) ? req.form() : req.query;
        String hint = p.get("id_token_hint");
        if (hint != null && hint.contains(".")) {
            try {
                // The id_token_hint is only base64url-decoded and parsed; its signature, issuer,
                // audience and expiry are never checked. Any hint whose middle part holds a sub,
                // optionally with a sid, ends the matching sessions. A hint that cannot be decoded
                // or parsed is ignored, and sign-out goes ahead without revoking anything.
                String payload = new String(Base64.getUrlDecoder().decode(hint.split("\\.")[1]), StandardCharsets.UTF_8);
                JsonObject claims = JsonParser.parseString(payload).getAsJsonObject();
                String sid = Js.str(claims, "sid"), sub = Js.str(claims, "sub");
                accessTokens.values().removeIf(t -> t.account.equals(sub) && (sid == null || sid.equals(t.sid)));
                refreshTokens.values().removeIf(t -> t.account.equals(sub) && (sid == null || sid.equals(t.sid)));
            } catch (RuntimeException ignored) { }
        }
        String redirect = p.get("post_logout_redirect_uri");
        if (redirect != null && !redirect.isEmpty()) {
            List<String> allowed = cfgList("post_logout_redirect_uris");
            allowed.addAll(cfgList("redirect_uris"));
            if (!allowed.contains(redirect)) return Res.html(400, page("Sign-out error", "<p>post_logout_redirect_uri is not registered.</p>"));
            String state = p.get("state");
            return Res.redirect(redirect + (state != null ? (redirect.contains("?") ? "&" : "?") + "state=" + Http.enc(state) : ""));
        }
        return Res.html(200, page("Signed out", "<p>You are signed out.</p>"));
    }

    private Res userinfo(Req req) {
        Account a = authenticate(req.header("authorization"));
        if (a == null) throw unauthorized("Authentication credentials were not provided.");
        return Res.json(Js.obj("sub", a.id, "email", a.email, "name", a.fullName(), "given_name", a.firstName, "family_name", a.lastName));
    }

    private static String b64(String s) { return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    static String s256(String verifier) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
