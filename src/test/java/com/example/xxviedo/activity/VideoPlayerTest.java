/*
 * Drives FreeVideoPlayerActivity and VideoPlayerActivity under Robolectric against StubServer,
 * which is started once for the class. Each test builds a lesson intent and opens an activity
 * through start, which records its controller for teardown. Where playback matters, play waits for
 * the VideoView's address, checks that the server answers it as video/mp4, registers it with
 * ShadowMediaPlayer as a 3000 ms clip and fires the prepared listener by hand. Tests share state
 * through static fields (PayApi.paid, Constants.IsVip, Constants.XX_ZX), a preference and a no_err
 * file on the SD card path. The @After method resets these so that every test starts as a
 * non-member on the "0" build.
 */
package com.example.xxviedo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.xxviedo.R;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.xxsx.course.widget.SXVideoBottomView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.PayApi;
import stubserver.StubServer;
import testsupport.Wait;

/** The two video players against the stand-in server, on Robolectric's shadow media player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test talks to the same server and reads the same
        // request log.
        StubServer.start();
    }

    /**
     * The device has room for the maths packages, and the content check has left their key prefix.
     */
    @Before
    public void deviceAndContentCheck() {
        // Every SD card root gets free space, so storage checks made while an activity starts see
        // 50000 available blocks rather than nothing.
        for (String root : SdCardInfo.getInstance().getSdCardsList()) {
            ShadowStatFs.registerStats(root, 100000, 50000, 50000);
        }
        // This runs before each test body, and activities are only started inside the tests, so
        // every player sees this prefix from its first create.
        SharePreferenceUtils.setString(RuntimeEnvironment.getApplication(), "math_content", "sxcontent/");
    }

    /**
     * Controllers opened through start. Controllers that a test builds directly with
     * Robolectric.buildActivity are not added here; those tests destroy them themselves.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Restores the non-member defaults: the pay check rejects every uid, VIP is off and XX_ZX
        // is "0". The no_err file written by the member tests is also deleted, so a later test
        // cannot inherit their user.
        PayApi.paid = (uid, what) -> false;
        Constants.IsVip = false;
        Constants.XX_ZX = "0";
        new File(FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/no_err")).delete();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The host's part: an address the stand-in serves as video/mp4 is, to the shadow media player, a 3 s video. */
    private static void served(String address) throws Exception {
        // The HEAD request fails the test unless the server answers 200 with video/mp4, so an
        // address the server does not serve is never registered.
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setRequestMethod("HEAD");
        assertEquals(200, c.getResponseCode());
        assertEquals("video/mp4", c.getContentType());
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, so prepare on this
        // data source completes immediately.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A lesson of the maths book 50 (unit "1 准备课", nid 5001) with the extras TBActivity sends. */
    private static Intent lesson(Class<? extends Activity> player, String vid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
        intent.putExtra("vid", vid);
        intent.putExtra("vkname", "数一数");
        intent.putExtra("teacher_id", "15");
        intent.putExtra("unitName", "1 准备课");
        intent.putExtra("childName", "第1课时");
        intent.putExtra("unitPosition", 0);
        intent.putExtra("childPosition", 0);
        intent.putExtra("xueke", 2);
        intent.putExtra("bid", "50");
        intent.putExtra("pid", "0");
        intent.putExtra("nid", "5001");
        intent.putExtra("is_dc", "0");
        intent.putExtra("hasFuctionView", false);
        intent.putExtra("showExpand", true);
        return intent;
    }

    /**
     * Searches down from R.id.ll_basehome and returns the first VideoView found, or null if there
     * is none.
     */
    private static VideoView videoView(Activity player) {
        return find(player.findViewById(R.id.ll_basehome), VideoView.class);
    }

    /**
     * A depth-first, pre-order search: v itself is tested before its children, and children are
     * tried in index order. It returns null when nothing below v matches.
     */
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

    /** The clickable row of a panel that shows this text. */
    private static View withText(View v, String text) {
        // A child matches only if it has a click listener and its first TextView, found
        // depth-first, shows exactly this text. A parent is tested before its descendants, so the
        // outermost clickable row wins. It returns null until the row exists, which is why callers
        // poll it with Wait.until.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.hasOnClickListeners() && find(child, TextView.class) != null
                        && text.equals(find(child, TextView.class).getText().toString())) {
                    return child;
                }
                View found = withText(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the address, then lets the shadow media player prepare it as VideoView would. */
    private static VideoView play(Activity player) throws Exception {
        ShadowVideoView video = shadowOf(videoView(player));
        // The address is set asynchronously after start, so this waits for it before reading it.
        Wait.until(() -> video.getVideoURIString() != null);
        served(video.getVideoURIString());
        // A separate MediaPlayer is prepared on the same address. The registered MediaInfo lets
        // prepare succeed, and the player is then handed to the activity's own prepared listener.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getVideoURIString());
        mp.prepare();
        video.getOnPreparedListener().onPrepared(mp);
        // Advancing the main looper by 300 ms runs the work the listener posted. The VideoView is
        // looked up again before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return videoView(player);
    }

    @Test
    public void aFreeLessonPlaysTheStandInsAddressWithTheMathsPanelUnderIt() throws Exception {
        Activity player = start(FreeVideoPlayerActivity.class, lesson(FreeVideoPlayerActivity.class, "v5001-1"));
        ShadowVideoView video = shadowOf(play(player));

        assertEquals("http://video.example/player/files/lesson-a.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        SXVideoBottomView panel = find(player.findViewById(R.id.ll_basehome), SXVideoBottomView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("第1课时", find(panel, TextView.class).getText().toString());
        // The panel fills its tool rows asynchronously, so the test polls until both rows are
        // clickable.
        Wait.until(() -> withText(panel, "认识1-5") != null && withText(panel, "5以内的加法") != null);
    }
    @Test
    public void aMemberLessonDoesNotPlayForANonMemberAndItsLockedToolOpensThePayMenu() {
        Activity player = start(VideoPlayerActivity.class, lesson(VideoPlayerActivity.class, "v5001-2"));
        // Waits until the server log shows the play check, then idles so that the activity has
        // handled the refusal before the address is asserted to be null.
        Wait.until(() -> StubServer.log().contains("POST video.example /pay_ret/check_play"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(videoView(player)).getVideoURIString());

        SXVideoBottomView panel = find(player.findViewById(R.id.ll_basehome), SXVideoBottomView.class);
        Wait.until(() -> withText(panel, "5以内的加法") != null);
        withText(panel, "5以内的加法").performClick();
        // The pay menu is detected only by its close view being present in the activity.
        assertNotNull(player.findViewById(com.example.library2019.R.id.tv_pay_close));
    }

    @Test
    public void progressIsSavedOnLeavingAndRestoredOnReturn() throws Exception {
        Intent intent = lesson(FreeVideoPlayerActivity.class, "v5001-1");
        // This controller is kept out of opened because the test destroys it halfway through.
        ActivityController<FreeVideoPlayerActivity> first = Robolectric.buildActivity(FreeVideoPlayerActivity.class, intent).setup();
        play(first.get());
        videoView(first.get()).seekTo(1500);
        // Idling after the seek lets the new position settle before pause, stop and destroy save
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        first.pause().stop().destroy();

        Activity again = start(FreeVideoPlayerActivity.class, intent);
        VideoView video = play(again);
        assertEquals(1500, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The restored position of 1500 ms appears as "00:01", in whole seconds.
        assertEquals("00:01", ((TextView) again.findViewById(R.id.layout_phone)).getText().toString());
    }

    @Test
    public void theMemberPlayerPlaysForAMemberRestoresItsProgressAndKeepsTimeAfterAPause() throws Exception {
        FileUtils.writeStringFilePath("10001", "no_err");
        // Only uid "10001", the value written to no_err, passes the pay check.
        PayApi.paid = (uid, what) -> "10001".equals(uid);
        Intent intent = lesson(VideoPlayerActivity.class, "v5001-2");
        ActivityController<VideoPlayerActivity> first = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        play(first.get());
        videoView(first.get()).seekTo(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After pause and resume, clicking rl_play resumes playback. The later seek to 2500 then
        // shows as "00:02", so the clock keeps running after a pause.
        first.pause().resume();
        first.get().findViewById(R.id.rl_play).performClick();
        videoView(first.get()).seekTo(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("00:02", ((TextView) first.get().findViewById(R.id.layout_phone)).getText().toString());
        first.pause().stop().destroy();

        VideoView video = play(start(VideoPlayerActivity.class, intent));
        assertEquals("http://video.example/player/files/lesson-b.mp4", shadowOf(video).getVideoURIString());
        // The position restored is 2500 from the second seek, not the 1200 saved before the pause.
        assertEquals(2500, video.getCurrentPosition());
    }
    @Test
    public void aRestoredPurchaseUnlocksTheMathsToolsAndClosesThePayMenu() throws Exception {
        FileUtils.writeStringFilePath("10001", "no_err");
        PayApi.paid = (uid, what) -> "10001".equals(uid);
        Activity player = start(FreeVideoPlayerActivity.class, lesson(FreeVideoPlayerActivity.class, "v5001-1"));
        SXVideoBottomView panel = find(player.findViewById(R.id.ll_basehome), SXVideoBottomView.class);
        Wait.until(() -> withText(panel, "5以内的加法") != null);
        withText(panel, "5以内的加法").performClick();
        // The restore button starts another activity. Its intent is taken as the next started
        // activity and answered by hand.
        player.findViewById(com.example.library2019.R.id.tv_pay_restore).performClick();

        Intent restore = shadowOf(player).getNextStartedActivity();
        // The result comes back with request code 41 and HuifuST set to 1. The test then waits
        // until the tool row carries the "can" tag and the pay menu's close view is gone.
        shadowOf(player).receiveResult(restore, 41, new Intent().putExtra("HuifuST", 1));
        Wait.until(() -> withText(panel, "5以内的加法") != null && withText(panel, "5以内的加法").findViewWithTag("can") != null);
        assertNull(player.findViewById(com.example.library2019.R.id.tv_pay_close));
    }

    @Test
    public void theSecondarySchoolBuildShowsTheLessonsTeacherFromTheSavedTeachers() throws Exception {
        Constants.XX_ZX = "1";
        // Of the two saved teachers, only the second has id 15, which matches the teacher_id extra
        // in lesson, so its name is the one expected in tv_name.
        FileUtils.writeStringFilePath("[{\"id\":\"12\",\"name\":\"王老师\"},{\"id\":\"15\",\"name\":\"李老师\","
                + "\"title\":\"小学数学一级教师\",\"content\":\"讲清楚每一个概念\",\"image\":\"\"}]", "viedo/scs/2/50/teachers.t");
        Activity player = start(FreeVideoPlayerActivity.class, lesson(FreeVideoPlayerActivity.class, "v5001-1"));
        Wait.until(() -> player.findViewById(R.id.tv_name) != null);
        assertEquals("李老师", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // On this build the maths panel is not built at all.
        assertNull(find(player.findViewById(R.id.ll_basehome), SXVideoBottomView.class));
    }

    @Test
    public void backInFullScreenGoesToHalfScreenAndBackInHalfScreenCloses() throws Exception {
        // With landscape qualifiers set before start, the activity opens full screen with
        // ll_title_vp gone. The first back only requests portrait and does not finish.
        RuntimeEnvironment.setQualifiers("+land");
        Activity player = start(VideoPlayerActivity.class, lesson(VideoPlayerActivity.class, "v5001-2"));
        assertEquals(View.GONE, player.findViewById(R.id.ll_title_vp).getVisibility());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());

        // Robolectric does not rotate by itself, so the qualifiers are switched and
        // onConfigurationChanged is called by hand. Only then does the title bar show, and the
        // second back finishes the activity.
        RuntimeEnvironment.setQualifiers("+port");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_title_vp).getVisibility());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }
}
