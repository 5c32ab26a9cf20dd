package com.obvovik.xxyw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvovik.xxyw.activity.ZuCiActivity;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Word building: a card a word, spoken when it comes up, turned over to its sentence; the catalogue is gated. */
@RunWith(RobolectricTestRunner.class)
public class ZuCiActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        // the swipe hint animates without end: frames come only as test time passes
        ShadowChoreographer.setPaused(true);
        Lessons.contentChecked();
    }

    @Test
    public void theWordCardsAreSpokenAndTurnOverToTheirSentence() {
        ZuCiActivity a = Lessons.open(ZuCiActivity.class, "1102", "110201", "1 春雨");
        Lessons.waitForText(a, "春天");
        List<String> shown = Lessons.texts(a);
        assertTrue(shown.toString(), shown.containsAll(List.of("1 春雨", "chūn", "春", "雨", "草", "花", "1/2", "chūn tiān", "xià yǔ")));
        // the card that comes up is spoken
        assertTrue(SpeechSynthesizerPlayer.getInstance().isSpeaking());
        Lessons.pass(Duration.ofSeconds(5));
        assertFalse(SpeechSynthesizerPlayer.getInstance().isSpeaking());

        assertFalse(Lessons.texts(a).contains("春天来了，花儿开了。"));
        Lessons.tap(Lessons.withText(a, "chūn tiān"));
        assertTrue(Lessons.texts(a).contains("春天来了，花儿开了。"));

        // opened again the same day: the lesson comes from its saved copy, the cards all the same
        ZuCiActivity again = Lessons.open(ZuCiActivity.class, "1102", "110201", "1 春雨");
        Lessons.waitForText(again, "春天");
        assertTrue(SpeechSynthesizerPlayer.getInstance().isSpeaking());
        Lessons.pass(Duration.ofSeconds(5));
        Lessons.tap(Lessons.withText(again, "chūn tiān"));
        assertTrue(Lessons.texts(again).contains("春天来了，花儿开了。"));
    }

    @Test
    public void withoutVipOnlyTheFirstLessonOfTheCatalogueOpens() {
        ZuCiActivity a = Lessons.open(ZuCiActivity.class, "1102", "110201", "1 春雨");
        Lessons.waitForText(a, "春天");
        a.showNav();
        assertTrue(Lessons.texts(ShadowDialog.getLatestDialog())
                .containsAll(List.of("目录", "1 春雨", "免费", "2 小鸟", "VIP", "3 数星星")));
        Lessons.tap(Lessons.withText(ShadowDialog.getLatestDialog(), "2 小鸟"));
        assertTrue(Lessons.payMenuShown(a));
        assertTrue(Lessons.texts(a).contains("春天"));
    }
}
