/*
 * Stand-in for the app server's checks on app-server.example (the library core of com.pridero.library2019):
 * not the vendor's service.
 * - POST /APP_/docheck (startup check): the app package is looked up in stubs/data/core/apps.json; answers
 *   the server time "timestp", the "pf" switch and the coupon on offer ("ticket"), or 403 for an unknown app.
 * - POST /APP_/contentcheck (content check): kid and type are looked up in stubs/data/core/content.json;
 *   answers "u" (type "3": "url,ywfw_path,math_content,url_sx"; type "1": the essay folder), or 404.
 * - POST /APP_/upcode: the marker UpLoadFiles leaves for a verification code before sendcode is asked.
 * - GET /APP_/img/NAME: the coupon images of stubs/data/core/img.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CoreApi implements StubServer.Module {

    private static final Set<String> CODES = Collections.synchronizedSet(new HashSet<>());

    /** True when UpLoadFiles left the marker of this verification code (for the sendcode stand-in). */
    public static boolean codeUploaded(String code) {
        return CODES.contains(code);
    }

    @Override
    public void register(Routes routes) {
        routes.on("POST", "app-server\\.example", "/APP_/docheck", this::startupCheck);
        routes.on("POST", "app-server\\.example", "/APP_/contentcheck", this::contentCheck);
        routes.on("POST", "app-server\\.example", "/APP_/upcode", this::upCode);
        routes.on("GET", "app-server\\.example", "/APP_/img/([\\w.-]+\\.png)",
                req -> req.file(StubServer.data("core/img/" + req.match.group(1)), "image/png"));
    }

    private static JsonObject read(String name) throws IOException {
        File f = StubServer.data("core/" + name);
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject app(String pkg) throws IOException {
        JsonElement app = read("apps.json").get(pkg);
        return app == null || !app.isJsonObject() ? null : app.getAsJsonObject();
    }

    private void startupCheck(Req req) throws IOException {
        JsonObject app = app(req.param("package"));
        JsonObject answer = new JsonObject();
        if (app == null) {
            answer.addProperty("status", 403);
            answer.addProperty("msg", "未授权的应用");
        } else {
            answer.addProperty("status", 200);
            answer.addProperty("timestp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("pf", app.get("pf").getAsString());
            if (app.has("ticket")) {
                answer.add("ticket", app.get("ticket"));
            }
        }
        req.json(answer.toString());
    }

    private void contentCheck(Req req) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement kid = read("content.json").get(req.param("kid"));
        JsonElement u = kid == null || !kid.isJsonObject() ? null : kid.getAsJsonObject().get(req.param("type"));
        if (app(req.param("package")) == null) {
            answer.addProperty("status", 403);
            answer.addProperty("msg", "未授权的应用");
        } else if (u == null) {
            answer.addProperty("status", 404);
            answer.addProperty("msg", "没有这个内容");
        } else {
            answer.addProperty("status", 200);
            answer.addProperty("u", u.getAsString());
        }
        req.json(answer.toString());
    }

    private void upCode(Req req) throws IOException {
        String code = req.param("checkcode");
        if (code.isEmpty()) {
            req.json("{\"status\":400,\"msg\":\"no code\"}");
            return;
        }
        CODES.add(code);
        req.json("{\"status\":200,\"data\":\"" + code + "\"}");
    }
}
