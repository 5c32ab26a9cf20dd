/*
 * Stand-in for the Chinese content service the word tools (com.obvovik.xxyw) and the Chinese home screen
 * ask: not the vendor's service. It answers from stubs/data/xxyw:
 * - POST cp.service.example/appweb/getnav and cp.content.example/web/getnav (form bid, ntp; "getnav" is the
 *   catalogue name the content check hands out as pref "url"): the book's catalogue nav/<bid>.json, else
 *   the book's video catalogue (xxviedo/nav/<bid>.json), or status 404 for a book it does not know.
 * - POST cp.service.example/appweb/getscs (form bid, nid): the lesson's materials from scs/<bid>/<nid>.txt,
 *   or status 404. In that file "== 8" starts the lesson text (stpid 8), "== 9" the new-character table
 *   (stpid 9); every other line is one markup line ({"kw": line}); a blank line starts a new group (the
 *   inner arrays of sdata); lines starting with "#" are comments. sdata is sent as JSON text, as the app
 *   parses it a second time.
 * - GET video.example/video_pic/NAME.jpg: the interest-class pictures of the panel under a Chinese lesson
 *   video, from video_pic/ (plain coloured placeholders).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class XxywApi implements StubServer.Module {

    @Override
    public void register(Routes routes) {
        routes.on("POST", "cp\\.service\\.example", "/appweb/getscs", this::lesson);
        routes.on("POST", "cp\\.service\\.example", "/appweb/getnav", this::catalogue);
        routes.on("POST", "cp\\.content\\.example", "/web/getnav", this::catalogue);
        routes.on("GET", "video\\.example", "/video_pic/([\\w.-]+\\.jpg)",
                req -> req.file(StubServer.data("xxyw/video_pic/" + req.match.group(1)), "image/jpeg"));
    }

    /** A bid or nid names a file: letters, digits, '-' and '_' only. */
    private static boolean plain(String id) {
        return id.matches("[\\w-]+");
    }

    private static String notFound(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 404);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    private void catalogue(Req req) throws IOException {
        String bid = req.param("bid");
        File f = StubServer.data("xxyw/nav/" + bid + ".json");
        if (!f.isFile()) {
            f = StubServer.data("xxviedo/nav/" + bid + ".json");
        }
        if (!plain(bid) || !f.isFile()) {
            req.json(notFound("no such book"));
            return;
        }
        req.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private void lesson(Req req) throws IOException {
        String bid = req.param("bid");
        String nid = req.param("nid");
        File f = StubServer.data("xxyw/scs/" + bid + "/" + nid + ".txt");
        if (!plain(bid) || !plain(nid) || !f.isFile()) {
            req.json(notFound("no such lesson"));
            return;
        }
        JsonArray data = new JsonArray();
        JsonObject material = null;
        JsonArray sdata = null;
        JsonArray group = null;
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("== ")) {
                material = new JsonObject();
                material.addProperty("stpid", line.substring(3).trim());
                sdata = new JsonArray();
                material.add("sdata", sdata);
                data.add(material);
                group = null;
            } else if (line.trim().isEmpty()) {
                group = null;
            } else if (sdata != null) {
                if (group == null) {
                    group = new JsonArray();
                    sdata.add(group);
                }
                JsonObject kw = new JsonObject();
                kw.addProperty("kw", line);
                group.add(kw);
            }
        }
        // sdata travels as a string holding JSON.
        for (int i = 0; i < data.size(); i++) {
            JsonObject m = data.get(i).getAsJsonObject();
            m.addProperty("sdata", m.get("sdata").toString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        req.json(answer.toString());
    }
}
