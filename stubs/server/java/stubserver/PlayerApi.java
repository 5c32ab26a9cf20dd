/*
 * Stand-in for the video play-address endpoints of video.example (pay_ret/check_play,
 * freevideo/getFreeVideoByVid) and the video files they name: not the vendor's service.
 * A vid is free or for members as the lesson table stubs/data/xxviedo/videos.tsv says (the one getscs_tp
 * hands out); the file it plays is named in stubs/data/player/videos.tsv and lies in stubs/data/player/files/.
 * A member video is played only for a VIP, and the pay stand-in never makes anyone VIP.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PlayerApi implements StubServer.Module {

    /** A video: its vid, whether it is free (xxviedo's lesson table) and the file it plays (ours). */
    static final class Video {
        final String vid;
        final boolean free;
        final String file;

        Video(String vid, boolean free, String file) {
            this.vid = vid;
            this.free = free;
            this.file = file;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.on("POST", "video\\.example", "/pay_ret/check_play", this::checkPlay);
        routes.on("POST", "video\\.example", "/freevideo/getFreeVideoByVid", this::freeVideo);
        routes.on("GET", "video\\.example", "/player/files/([\\w.-]+\\.mp4)",
                req -> req.file(StubServer.data("player/files/" + req.match.group(1)), "video/mp4"));
    }

    /** The play address of a member or free video: {"result":{"url":...}} or a refusal without result. */
    private void checkPlay(Req req) throws IOException {
        Video v = find(req.param("vid"));
        if (v == null) {
            req.json("{\"status\":404,\"msg\":\"没有这个视频\"}");
        } else if (v.free || PayApi.isVip(req.param("uid"))) {
            req.json("{\"status\":200,\"result\":{\"url\":\"" + url(v) + "\"}}");
        } else {
            req.json("{\"status\":403,\"msg\":\"开通会员后才能观看\"}");
        }
    }

    /** Free videos only: {"status":true,"source":...}; anything else {"status":false}. */
    private void freeVideo(Req req) throws IOException {
        Video v = find(req.param("vid"));
        if (v != null && v.free) {
            req.json("{\"status\":true,\"source\":\"" + url(v) + "\"}");
        } else {
            req.json("{\"status\":false,\"msg\":\"不是免费视频\"}");
        }
    }

    private static String url(Video v) {
        return "http://video.example/player/files/" + v.file;
    }

    /** The vid's video, or null when either table lacks it. */
    static Video find(String vid) throws IOException {
        String[] lesson = row("xxviedo/videos.tsv", 1, vid);
        String[] file = row("player/videos.tsv", 0, vid);
        if (lesson == null || lesson.length < 5 || file == null || file.length < 2) {
            return null;
        }
        return new Video(vid, "free".equals(lesson[4]), file[1]);
    }

    /** The first row of a tab-separated data file whose column col is value. */
    private static String[] row(String table, int col, String value) throws IOException {
        for (String line : Files.readAllLines(StubServer.data(table).toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.startsWith("#") && cols.length > col && cols[col].equals(value)) {
                return cols;
            }
        }
        return null;
    }
}
