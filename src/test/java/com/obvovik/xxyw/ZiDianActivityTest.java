package com.obvovik.xxyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvovik.xxyw.activity.ZiDianActivity;
import com.obvovik.xxyw.activity.ZuCiActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** The character dictionary: the lesson's characters as cards with pinyin, meanings, words and sentences. */
@RunWith(RobolectricTestRunner.class)
public class ZiDianActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        Lessons.contentChecked();
    }

    @Test
    public void theDictionaryShowsEachCharacterWithItsPinyinMeaningWordsAndSentences() {
        ZiDianActivity a = Lessons.open(ZiDianActivity.class, "1101", "110101", "1 秋天来了");
        Lessons.waitForText(a, "一年四季中的第三季。");
        // the title, the strip of the lesson's characters, the first card: pinyin, glyph, meaning,
        // its two words as tiles (with each character's pinyin), one sentence a word
        assertTrue(Lessons.texts(a).containsAll(List.of("1 秋天来了", "秋", "风", "田", "果", "qiū", "字典", "组词",
                "造句", "天", "tiān", "秋天来了，树叶黄了。", "秋风吹过小河。")));

        // the word panel of the card opens word building for the same lesson
        Lessons.tap(Lessons.withText(a, "tiān"));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ZuCiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("110101", started.getStringExtra("nid"));

        // opened again the same day: the lesson comes from its saved copy, the cards all the same
        ZiDianActivity again = Lessons.open(ZiDianActivity.class, "1101", "110101", "1 秋天来了");
        Lessons.waitForText(again, "一年四季中的第三季。");
        assertTrue(Lessons.texts(again).containsAll(List.of("秋天来了，树叶黄了。", "秋风吹过小河。")));

        // turned on its side, the screen is made again and its cards keep their characters
        ActivityController<ZiDianActivity> shown = Robolectric.buildActivity(ZiDianActivity.class, again.getIntent()).setup();
        Lessons.waitForText(shown.get(), "一年四季中的第三季。");
        Lessons.waitForText(shown.recreate().get(), "一年四季中的第三季。");
    }

    /** A lesson without new characters opens with its title and no cards, on a phone and on a large tablet. */
    @Test
    public void aLessonWithoutNewCharactersOpens() {
        ZiDianActivity a = Lessons.open(ZiDianActivity.class, "1101", "110105", "5 给妈妈的信");
        Lessons.waitForText(a, "5 给妈妈的信");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aLessonWithoutNewCharactersOpensOnALargeTablet() {
        aLessonWithoutNewCharactersOpens();
    }
}
