/*
 * Tests two views the video screens embed, each set as content of a bare Activity built before
 * each test, after the content check. The tool row comes from YWCatalogueToolView.getToolView,
 * given a callback that records each view asking for the pay menu. The video panel comes from
 * YWVideoBottomView. Each test then swaps in a second lesson, to check the locked case or how the
 * text preview is marked up.
 */
package com.obvovik.xxyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obvovik.xxyw.activity.ReadTextActivity;
import com.obvovik.xxyw.activity.ZiDianActivity;
import com.obvovik.xxyw.widget.YWCatalogueToolView;
import com.obvovik.xxyw.widget.YWVideoBottomView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The two parts the video screens place: the tool row of a catalogue lesson and the panel under a lesson video. */
@RunWith(RobolectricTestRunner.class)
public class LessonPanelsTest {

    /**
     * A plain Activity with no layout of its own; each view under test replaces the last one as
     * its content.
     */
    private Activity host;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void checked() {
        Lessons.contentChecked();
        // Built after the content check, so the views find the catalogue data already stored.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theToolRowOpensAFreeLessonsToolsAndOffersThePayMenuForALockedOne() {
        // Collects every view passed to the pay-menu callback, so its size counts the requests.
        List<View> payMenuFor = new ArrayList<>();
        // Besides the lesson, this call differs from the locked one below only in the fourth
        // argument, "1" against "0", and the eighth, "1,1" against "1,0"; here all five tools
        // show.
        host.setContentView(YWCatalogueToolView.getInstance().getToolView(host, "1 秋天来了", "1101", "110101", "1",
                0, 0, "1,1", payMenuFor::add));
        assertTrue(Lessons.texts(host).containsAll(List.of("生字", "课文", "听写", "组词", "造句")));
        Lessons.tap(Lessons.withText(host, "生字"));
        Intent started = shadowOf(host).getNextStartedActivity();
        // 生字 starts ZiDianActivity, passing the lesson's nid and title.
        assertEquals(ZiDianActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("110101", started.getStringExtra("nid"));
        assertEquals("1 秋天来了", started.getStringExtra("title"));

        // a locked lesson with only a text: just 课文, and it asks for the pay menu
        host.setContentView(YWCatalogueToolView.getInstance().getToolView(host, "4 给妈妈的信", "1101", "110105", "0",
                0, 0, "1,0", payMenuFor::add));
        // texts lists only visible TextViews that have text, so this single entry shows every
        // other tool is hidden.
        assertEquals(List.of("课文"), Lessons.texts(host));
        Lessons.tap(Lessons.withText(host, "课文"));
        assertEquals(1, payMenuFor.size());
        // The tap makes one pay-menu request and starts nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theVideoPanelShowsTheLessonsCharactersAndTextAndOpensTheFullText() {
        // The host is passed both as the context and as the last constructor argument.
        host.setContentView(new YWVideoBottomView(host, "1101", "110101", "1 秋天来了", host).getView());
        // 生字表 appearing shows that the lesson data has loaded.
        Lessons.waitForText(host, "生字表");
        assertTrue(Lessons.texts(host).containsAll(List.of("秋", "风", "田", "果", "书写", "听写", "组词", "造句",
                "课文", "兴趣班", "10节课+")));
        Lessons.tap(Lessons.withText(host, "查看全文"));
        // 查看全文 starts ReadTextActivity for the same nid.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadTextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("110101", started.getStringExtra("nid"));

        // the text preview shows the lines without their layout markers
        host.setContentView(new YWVideoBottomView(host, "1101", "110105", "4 给妈妈的信", host).getView());
        Lessons.waitForText(host, "课文");
        // The first shown text containing 亲爱的妈妈, or empty when there is none, which fails the next
        // check with the preview as its message.
        String preview = Lessons.texts(host).stream().filter(t -> t.contains("亲爱的妈妈")).findFirst().orElse("");
        // Lines are joined by newlines, and the indent placeholder 缩进 stays in the text.
        assertTrue(preview, preview.contains("亲爱的妈妈：\n缩进您好！"));
        // Neither @ nor 小明 may appear in what is shown.
        assertFalse(preview, preview.contains("@") || preview.contains("小明"));
        // the indent placeholders of the two indented lines are hidden, not the first characters of a left-set
        // first line
        Spanned shown = (Spanned) ((TextView) Lessons.withText(host, preview)).getText();
        Object[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // Two indented lines give two spans; a span over any other text fails inside the loop.
        assertEquals(2, spans.length);
        for (Object span : spans) {
            assertEquals("缩进", shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
        }
    }
}
