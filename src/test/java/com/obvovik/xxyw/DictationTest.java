/*
 * Walks one lesson from the new-character screen through dictation to the end screen and back,
 * under Robolectric with a stub server and the content check run before each test. Robolectric
 * only records started activities, so each screen opened for result is built by hand from its
 * recorded intent, and results are delivered with receiveResult. Countdown time is advanced with
 * Lessons.pass, and every check reads the texts shown on screen.
 */
package com.obvovik.xxyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obvovik.xxyw.activity.EndActivity;
import com.obvovik.xxyw.activity.ShengZiActivity;
import com.obvovik.xxyw.activity.TingXieActivity;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** New characters, the dictation with its countdown, the end screen, and the step to the next lesson. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        // Resets the VIP flag and the stored loading dialog, then runs the content check, before
        // each test.
        Lessons.contentChecked();
    }

    @Test
    public void theDictationReadsEachCharacterInTurnAndEndsOnTheEndScreen() {
        ShengZiActivity shengZi = Lessons.open(ShengZiActivity.class, "1101", "110101", "1 秋天来了");
        // The first character's pinyin appearing shows that lesson 110101 has loaded.
        Lessons.waitForText(shengZi, "qiū");
        assertTrue(Lessons.texts(shengZi).containsAll(List.of("认生字", "秋", "fēng", "风", "tián", "田", "guǒ", "果", "写一写")));
        // a tap on a character speaks it
        Lessons.tap(Lessons.withText(shengZi, "风"));
        assertTrue(SpeechSynthesizerPlayer.getInstance().isSpeaking());

        Lessons.tap(Lessons.withText(shengZi, "开始听写"));
        ShadowActivity.IntentForResult toDictation = shadowOf(shengZi).getNextStartedActivityForResult();
        // The screen's own request code, so the result fed back at the end is matched to this
        // request.
        assertEquals(ShengZiActivity.REQUESTCODE_TINGXIE, toDictation.requestCode);
        TingXieActivity tingXie = Robolectric.buildActivity(TingXieActivity.class, toDictation.intent).setup().get();
        assertTrue(Lessons.texts(tingXie).contains("准备好纸和笔"));
        Lessons.tap(Lessons.withText(tingXie, "开始"));
        // After 开始: item 1 of 4, its pinyin qiū, and the countdown at 7.
        assertTrue(Lessons.texts(tingXie).containsAll(List.of("1/4", "qiū", "7")));
        // the countdown runs out and the next character comes
        Lessons.pass(Duration.ofSeconds(4));
        // Four seconds later the countdown reads 3, one step a second down from 7.
        assertTrue(Lessons.texts(tingXie).contains("3"));
        Lessons.pass(Duration.ofSeconds(4));
        // Four more seconds bring it to the end, and item 2 shows.
        assertTrue(Lessons.texts(tingXie).containsAll(List.of("2/4", "fēng")));
        // "下一字" skips on
        Lessons.tap(Lessons.withText(tingXie, "下一字"));
        assertTrue(Lessons.texts(tingXie).containsAll(List.of("3/4", "tián")));
        // Eight seconds cover a whole 7-second count, so item 3 runs out by itself and item 4
        // shows.
        Lessons.pass(Duration.ofSeconds(8));
        assertTrue(Lessons.texts(tingXie).containsAll(List.of("4/4", "guǒ")));
        Lessons.pass(Duration.ofSeconds(8));

        // Once the last item runs out, the end screen is started for result.
        ShadowActivity.IntentForResult toEnd = shadowOf(tingXie).getNextStartedActivityForResult();
        assertEquals(EndActivity.class.getName(), toEnd.intent.getComponent().getClassName());
        EndActivity end = Robolectric.buildActivity(EndActivity.class, toEnd.intent).setup().get();
        assertTrue(Lessons.texts(end).containsAll(List.of("听写完成！", "下一课", "返回")));

        // "next lesson" is for VIPs: anyone else gets the pay menu and stays
        assertFalse(Lessons.payMenuShown(end));
        Lessons.tap(Lessons.withText(end, "下一课"));
        assertTrue(Lessons.payMenuShown(end));
        // A non-VIP stays on the end screen rather than moving on.
        assertFalse(end.isFinishing());

        // back ends the end screen; an OK handed back (a VIP's "next") moves the new characters to the next lesson
        Lessons.tap(Lessons.withText(end, "返回"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(end).getResultCode());
        // An OK for the dictation request, with no data, is handed straight to the new-character
        // screen, which then loads lesson 2.
        shadowOf(shengZi).receiveResult(toDictation.intent, Activity.RESULT_OK, null);
        // Waited for, since the next lesson's characters load after the result is handled.
        Lessons.waitForText(shengZi, "hé");
        assertTrue(Lessons.texts(shengZi).containsAll(List.of("2 小河", "河", "山", "鱼", "游")));
    }
}
