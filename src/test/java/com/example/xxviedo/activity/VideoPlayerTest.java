package com.example.xxviedo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.xxviedo.R;
import com.pridero.xxsx.course.widget.SXVideoBottomView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stubserver.StubServer;
import testsupport.Wait;

/** The two video players against the stand-in server, on Robolectric's shadow media player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The host's part: an address the stand-in serves as video/mp4 is, to the shadow media player, a 3 s video. */
    private static void served(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setRequestMethod("HEAD");
        assertEquals(200, c.getResponseCode());
        assertEquals("video/mp4", c.getContentType());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A lesson of the maths book 50 (unit "1 准备课", nid 5001) with the extras TBActivity sends. */
    private static Intent lesson(Class<? extends Activity> player, String vid, int unitPosition, String nid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
        intent.putExtra("vid", vid);
        intent.putExtra("vkname", "数一数");
        intent.putExtra("teacher_id", "15");
        intent.putExtra("unitName", "1 准备课");
        intent.putExtra("childName", "第1课时");
        intent.putExtra("unitPosition", unitPosition);
        intent.putExtra("childPosition", 0);
        intent.putExtra("xueke", 2);
        intent.putExtra("bid", "50");
        intent.putExtra("pid", "0");
        intent.putExtra("nid", nid);
        intent.putExtra("is_dc", "0");
        intent.putExtra("hasFuctionView", false);
        intent.putExtra("showExpand", true);
        return intent;
    }

    private static VideoView videoView(Activity player) {
        return find(player.findViewById(R.id.ll_basehome), VideoView.class);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the address, then lets the shadow media player prepare it as VideoView would. */
    private static ShadowVideoView play(Activity player) throws Exception {
        ShadowVideoView video = shadowOf(videoView(player));
        Wait.until(() -> video.getVideoURIString() != null);
        served(video.getVideoURIString());
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getVideoURIString());
        mp.prepare();
        video.getOnPreparedListener().onPrepared(mp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return video;
    }

    @Test
    public void aFreeLessonPlaysTheStandInsAddressWithTheMathsPanelUnderIt() throws Exception {
        Activity player = Robolectric.buildActivity(FreeVideoPlayerActivity.class,
                lesson(FreeVideoPlayerActivity.class, "v5001-1", 0, "5001")).setup().get();
        ShadowVideoView video = play(player);

        assertEquals("http://video.example/player/files/lesson-a.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        SXVideoBottomView panel = find(player.findViewById(R.id.ll_basehome), SXVideoBottomView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("第1课时", find(panel, TextView.class).getText().toString());
    }
}
