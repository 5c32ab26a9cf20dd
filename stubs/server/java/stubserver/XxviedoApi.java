/*
 * Stand-in for the video-course content services (book lists, catalogues, lesson videos, teachers):
 * not the vendor's services. Answers come from stubs/data/xxviedo (books.tsv, nav/<bid>.json,
 * videos.tsv, teachers.tsv); catalogues of books whose data lives with another package are read
 * from stubs/data/xxyw/nav and stubs/data/yy/nav.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class XxviedoApi implements StubServer.Module {
    private static final String CONTENT_HOSTS = "content\\.example|cp\\.videoapp\\.example";
    private static final String TEACHER_HOST = "teacher-api\\.example";
    /** Folders holding nav/<bid>.json, searched in this order. */
    private static final String[] NAV_DIRS = {"xxviedo/nav/", "xxyw/nav/", "yy/nav/"};

    private final Gson gson = new Gson();

    @Override
    public void register(Routes routes) {
        routes.on(null, null, "/(web|bookweb)/getbooks_group_nj", this::books);
        routes.on(null, CONTENT_HOSTS, "/web/getscs_tp", this::videos);
        routes.on(null, CONTENT_HOSTS, "/web/(getnav\\w*)", this::nav);
        routes.on("GET", CONTENT_HOSTS + "|" + TEACHER_HOST, "/img/([\\w-]+\\.png)",
                req -> req.file(StubServer.data("xxviedo/img/" + req.match.group(1)), "image/png"));
        routes.on(null, TEACHER_HOST, "/Api/Index/getTime", this::time);
        routes.on(null, TEACHER_HOST, "/Api/Index/getTeacher", this::teacher);
    }

    /** Rows of a tab-separated data file, without comments and blank lines. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(StubServer.data(file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    /**
     * The books of level xl and subject km grouped as books[grade][term]: 6 grades x 2 terms for
     * primary school (xl "0"), 14 x 3 otherwise. A subject without books answers status 404.
     */
    private void books(Req req) throws IOException {
        String xl = req.param("xl");
        String km = req.param("km");
        boolean primary = "0".equals(xl);
        int grades = primary ? 6 : 14;
        int terms = primary ? 2 : 3;
        JsonArray books = new JsonArray();
        for (int g = 0; g < grades; g++) {
            JsonArray grade = new JsonArray();
            for (int t = 0; t < terms; t++) {
                grade.add(new JsonArray());
            }
            books.add(grade);
        }
        int found = 0;
        for (String[] r : rows("xxviedo/books.tsv")) {
            if (!r[0].equals(xl) || !r[1].equals(km)) {
                continue;
            }
            int g = Integer.parseInt(r[2]) - 1;
            int t = r[3].charAt(0) - 'a';
            if (g >= grades || t >= terms) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("nj", r[2]);
            b.addProperty("abc", r[3]);
            b.addProperty("bid", r[4]);
            b.addProperty("bname", r[5]);
            b.addProperty("ename", r[6]);
            b.addProperty("cover", "http://content.example/img/" + r[7]);
            b.addProperty("eid", r[8]);
            b.addProperty("mid", r[9]);
            b.addProperty("scstatu", r[10]);
            books.get(g).getAsJsonArray().get(t).getAsJsonArray().add(b);
            found++;
        }
        JsonObject answer = new JsonObject();
        if (found == 0) {
            answer.addProperty("status", 404);
            answer.addProperty("msg", "没有这个科目的教材");
        } else {
            answer.addProperty("status", 200);
            answer.add("books", books);
        }
        req.json(gson.toJson(answer));
    }

    /** The catalogue of book bid, or status 404 when no data has it. */
    private void nav(Req req) throws IOException {
        String bid = req.param("bid");
        if (bid.matches("\\w+")) {
            for (String dir : NAV_DIRS) {
                File f = StubServer.data(dir + bid + ".json");
                if (f.isFile()) {
                    req.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        req.json("{\"status\":404,\"msg\":\"没有这本书的目录\",\"navdata\":[]}");
    }

    /** The videos of lesson nid in lesson order: {status, data:[{id, vkname, teacher_id}]}. */
    private void videos(Req req) throws IOException {
        String nid = req.param("nid");
        JsonArray data = new JsonArray();
        for (String[] r : rows("xxviedo/videos.tsv")) {
            if (r[0].equals(nid)) {
                JsonObject v = new JsonObject();
                v.addProperty("id", r[1]);
                v.addProperty("vkname", r[2]);
                v.addProperty("teacher_id", r[3]);
                data.add(v);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", data.size() == 0 ? 404 : 200);
        answer.add("data", data);
        req.json(gson.toJson(answer));
    }

    private void time(Req req) throws IOException {
        req.json("{\"code\":1,\"result\":\"" + System.currentTimeMillis() / 1000 + "\"}");
    }

    /** A teacher card when the request is signed with the app's account, else code 0. */
    private void teacher(Req req) throws IOException {
        Properties account = new Properties();
        account.load(Files.newBufferedReader(StubServer.data("xxviedo/teacher_account.txt").toPath(), StandardCharsets.UTF_8));
        String tid = req.param("tid");
        String sign = md5(account.getProperty("jgcode") + account.getProperty("password") + tid
                + req.param("time") + account.getProperty("key"));
        if (!account.getProperty("jgcode").equals(req.param("jgcode")) || !sign.equalsIgnoreCase(req.param("sign"))) {
            req.json("{\"code\":0,\"msg\":\"签名错误\"}");
            return;
        }
        for (String[] r : rows("xxviedo/teachers.tsv")) {
            if (r[0].equals(tid)) {
                JsonObject t = new JsonObject();
                t.addProperty("name", r[1]);
                t.addProperty("title", r[2]);
                t.addProperty("image", "http://teacher-api.example/img/" + r[3]);
                t.addProperty("content", r[4]);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.add("result", t);
                req.json(gson.toJson(answer));
                return;
            }
        }
        req.json("{\"code\":0,\"msg\":\"没有这位老师\"}");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
