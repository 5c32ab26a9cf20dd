/*
 * Opens the sentence-making screen for lessons of book 1101 against the stub server and reads back
 * every text shown. The first test waits for the first character's heading, then checks each
 * character with its sentences. The second opens a book the server does not hold and checks two
 * things: the loading dialog closes, and a sentence from the known lesson does not appear.
 */
package com.obvovik.xxyw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvovik.xxyw.activity.ZaoJuActivity;
import com.pridero.library2019.views.CustomDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/** Sentence making: each new character of the lesson with its example sentences. */
@RunWith(RobolectricTestRunner.class)
public class ZaoJuActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        Lessons.contentChecked();
    }

    @Test
    public void theSentenceListShowsEachCharacterWithItsSentences() {
        ZaoJuActivity a = Lessons.open(ZaoJuActivity.class, "1101", "110102", "2 小河");
        // The heading joins glyph and pinyin with two spaces, and waiting on it makes sure the
        // lesson has loaded before the texts are read.
        Lessons.waitForText(a, "河  hé");
        assertTrue(Lessons.texts(a).containsAll(List.of("2 小河", "造句", "河  hé", "小河从村前流过。", "河水清清的。",
                "山  shān", "远处有一座高山。", "游  yóu", "下课了，我们一起做游戏。")));
    }

    @Test
    public void aBookTheServerDoesNotKnowClosesTheLoadingDialogAndShowsNoLesson() {
        ZaoJuActivity a = Lessons.open(ZaoJuActivity.class, "9999", "999901", "1 没有的课");
        // the "加载中" dialog shown for the request closes on the answer
        Wait.until(() -> !CustomDialog.isDialogShowing());
        // 小河从村前流过。 comes from lesson 110102, so its absence shows no lesson content was put on
        // screen for the unknown book.
        assertFalse(Lessons.texts(a).contains("小河从村前流过。"));
    }
}
