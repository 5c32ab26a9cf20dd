/*
 * Stand-in for the English content service (api.example): not the vendor's service. Answers come
 * from stubs/data/yy: nav/<bid>.json (a book's units and lessons), scs/<bid>.json (per lesson: words
 * with Chinese, English and audio id, the text as timed sentences and its audio id) and
 * audio/<fid>.mp3.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class YyApi implements StubServer.Module {
    private static final String HOST = "api\\.example";
    private final Gson gson = new Gson();

    @Override
    public void register(Routes routes) {
        routes.on("POST", HOST, "/web/getnav", req -> req.json(read("nav/" + req.param("bid") + ".json",
                "{\"status\":404,\"msg\":\"没有这本书的目录\",\"navdata\":[]}")));
        routes.on("POST", HOST, "/web/getscs", this::scs);
        routes.on("GET", HOST, "/resources/(\\w+)\\.mp3",
                req -> req.file(StubServer.data("yy/audio/" + req.match.group(1) + ".mp3"), "audio/mpeg"));
    }

    private static String read(String rel, String otherwise) throws IOException {
        File f = StubServer.data("yy/" + rel);
        if (!rel.matches("[\\w/]+\\.json") || !f.isFile()) {
            return otherwise;
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Content of a lesson nid: its words (stpid "2") and its text (stpid "1", with "mp3" the audio
     * id). A unit nid answers the words of all its lessons and the text of its first lesson.
     */
    private void scs(Req req) throws IOException {
        String bid = req.param("bid");
        String nid = req.param("nid");
        JsonObject lessons = gson.fromJson(read("scs/" + bid + ".json", "{}"), JsonObject.class);
        JsonArray lessonIds = new JsonArray();
        if (lessons.has(nid)) {
            lessonIds.add(nid);
        } else {
            JsonObject nav = gson.fromJson(read("nav/" + bid + ".json", "{\"navdata\":[]}"), JsonObject.class);
            for (JsonElement unit : nav.getAsJsonArray("navdata")) {
                if (nid.equals(unit.getAsJsonObject().get("nid").getAsString())) {
                    for (JsonElement child : unit.getAsJsonObject().getAsJsonArray("children")) {
                        lessonIds.add(child.getAsJsonObject().get("nid"));
                    }
                }
            }
        }
        if (lessonIds.size() == 0) {
            req.json("{\"status\":404,\"msg\":\"没有这一课\"}");
            return;
        }
        JsonArray words = new JsonArray();
        for (JsonElement id : lessonIds) {
            words.addAll(lessons.getAsJsonObject(id.getAsString()).getAsJsonArray("words"));
        }
        JsonObject first = lessons.getAsJsonObject(lessonIds.get(0).getAsString());
        JsonObject wordPart = new JsonObject();
        wordPart.addProperty("stpid", "2");
        wordPart.add("sdata", words);
        JsonObject textPart = new JsonObject();
        textPart.addProperty("stpid", "1");
        textPart.add("mp3", first.get("mp3"));
        textPart.add("sdata", first.get("text"));
        JsonArray data = new JsonArray();
        data.add(wordPart);
        data.add(textPart);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        req.json(gson.toJson(answer));
    }
}
