/*
 * Drives the lesson-reading screen under Robolectric against the stub server. It opens lesson
 * 110103 of book 1101 and waits for speech to start, then checks the poem shown. It toggles play
 * and pause and lets simulated time run the speech out. Finally it checks that next opens the pay
 * menu while previous loads the lesson before it. The server starts once per class, and
 * Lessons.contentChecked runs before each test.
 */
package com.obvovik.xxyw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvovik.xxyw.activity.ReadTextActivity;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;
import com.obvovik.xxyw.widget.showtextview.ShowTextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import testsupport.Wait;

/** Lesson reading: the text is shown and read aloud, with play and pause, previous and next lesson. */
@RunWith(RobolectricTestRunner.class)
public class ReadTextActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        Lessons.contentChecked();
    }

    @Test
    public void theTextIsReadAloudWithPlayPausePreviousAndAPaidNext() {
        ReadTextActivity a = Lessons.open(ReadTextActivity.class, "1101", "110103", null);
        SpeechSynthesizerPlayer voice = SpeechSynthesizerPlayer.getInstance();
        // Speech starts on its own once the lesson loads, so the test waits for it instead of
        // pressing play, and the first play click therefore pauses.
        Wait.until(voice::isSpeaking);
        ShowTextView text = a.findViewById(R.id.v_showtext);
        String poem = text.getContent();
        assertTrue(poem, poem.startsWith("静夜思。[唐]李白。床前明月光，疑[1]是地上霜。举头[2]望明月，低头思故乡。"));
        assertTrue(Lessons.texts(a).contains("课文阅读"));

        a.findViewById(R.id.iv_play).performClick();
        assertFalse(voice.isSpeaking());
        a.findViewById(R.id.iv_play).performClick();
        assertTrue(voice.isSpeaking());
        // Thirty seconds of simulated time are enough for this poem to be read to the end, after
        // which isSpeaking is false again.
        Lessons.pass(Duration.ofSeconds(30));
        assertFalse(voice.isSpeaking());

        // next is for VIPs: the pay menu opens and the poem stays
        a.findViewById(R.id.iv_nexttext).performClick();
        assertTrue(Lessons.payMenuShown(a));
        assertTrue(text.getContent().startsWith("静夜思"));

        // previous is open to everyone
        a.findViewById(R.id.iv_lasttext).performClick();
        // The earlier lesson loads asynchronously, so the text is polled until it switches from
        // the poem to the lesson that starts with 小河.
        Wait.until(() -> text.getContent().startsWith("小河"));
        assertTrue(text.getContent().contains("小河弯弯，从山脚下流过。"));
    }
}
