package com.example.yyfunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.utils.Constant;
import com.iflytek.cloud.EvaluatorResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import testsupport.Wait;

/** Text reading, speaking practice and the unit directory, as the English catalogue opens them. */
@RunWith(RobolectricTestRunner.class)
public class EnglishTextTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static SpokenTextActivity reading() {
        Intent intent = Yy.tap(Yy.catalogue(), R.id.tv_video_kw);
        SpokenTextActivity a = Robolectric.buildActivity(SpokenTextActivity.class, intent).setup().get();
        TextView pt = a.findViewById(R.id.pt);
        Wait.until(() -> pt.getText().toString().contains("Hello! I'm Sarah."));
        return a;
    }

    @Test
    public void textShowsTheSentencesAndTheirChinese() {
        SpokenTextActivity a = reading();
        String shown = ((TextView) a.findViewById(R.id.pt)).getText().toString();
        assertTrue(shown.contains("Hi! My name is Tom."));
        assertTrue(shown.contains("Goodbye, Sarah! Bye, Tom!"));
        assertEquals("Unit 1 Hello! Part A", text(a.getWindow().getDecorView(), R.id.tv_text_title));
        a.findViewById(R.id.iv_text_chen).performClick();
        assertTrue(((TextView) a.findViewById(R.id.pt)).getText().toString().contains("你好！我是萨拉。"));
    }

    @Test
    public void directoryPickOfAPaidLessonOffersPay() {
        Constant.IsVip = false;
        SpokenTextActivity a = reading();
        a.findViewById(R.id.iv_text_ml).performClick();
        TopMuLuActivity dir = Robolectric.buildActivity(TopMuLuActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        Yy.layout(dir);
        RecyclerView rows = dir.findViewById(R.id.rl_dir_dialog);
        assertEquals(8, rows.getAdapter().getItemCount());
        View paid = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAdapterPosition(rows.getChildAt(i)) == 5) {
                paid = rows.getChildAt(i);
            }
        }
        assertEquals("Part B", text(paid, R.id.tv_dialog_view));
        paid.performClick();
        assertTrue(dir.isFinishing());
        assertNotNull(a.findViewById(com.example.library2019.R.id.tv_pay_msg));
    }

    @Test
    public void videoPanelShowsTheUnitsWordsAndText() {
        android.app.Activity player = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View panel = new VPFuction().getView(player, "301", "30111", "3011", "Unit 1 Hello!", "1", true);
        player.setContentView(panel);
        android.view.ViewGroup tags = panel.findViewById(R.id.tag_flowlayout);
        RecyclerView text = panel.findViewById(R.id.recyclerView_kewen);
        Wait.until(() -> tags.getChildCount() == 12 && text.getAdapter() != null);
        assertEquals("hello", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(3, text.getAdapter().getItemCount());
        panel.findViewById(R.id.iv_vp_dictation).performClick();
        assertEquals("3011", shadowOf(player).getNextStartedActivity().getStringExtra("nid"));
    }

    private static SpokenLanguageActivity speaking() {
        Intent intent = Yy.tap(Yy.catalogue(), R.id.tv_video_fd);
        SpokenLanguageActivity a = Robolectric.buildActivity(SpokenLanguageActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_spoken);
        Wait.until(() -> rv.getAdapter().getItemCount() == 5);
        Yy.layout(a);
        return a;
    }

    /** The score shown on the first sentence's row. */
    private static String score(SpokenLanguageActivity a) {
        Yy.layout(a);
        RecyclerView rv = a.findViewById(R.id.rv_spoken);
        TextView s = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_spoken_fenshu);
        return s.getVisibility() == View.VISIBLE ? s.getText().toString() : "";
    }

    @Test
    public void aRecordingIsScored() {
        SpokenLanguageActivity a = speaking();
        View record = a.findViewById(R.id.iv_spoken_luyin);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 10, 0));
        Wait.until(() -> "60".equals(score(a)));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_ly_number));
    }

    @Test
    public void evaluationScoresAreScaledAndBadWordsColoured() {
        SpokenLanguageActivity a = speaking();
        a.mList.onResult(new EvaluatorResult("<xml_result><sentence content=\"Hello! I'm Sarah.\" total_score=\"4.23\">"
                + "<word content=\"hello\" global_index=\"0\" total_score=\"4.8\"/>"
                + "<word content=\"sarah\" global_index=\"2\" total_score=\"2.0\"/></sentence></xml_result>"), true);
        assertEquals("85", score(a));
        TextView title = a.<RecyclerView>findViewById(R.id.rv_spoken).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_spoken_title);
        Spanned s = (Spanned) title.getText();
        int at = s.toString().indexOf("sarah");
        ForegroundColorSpan[] spans = s.getSpans(at, at + 1, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#fe5a00"), spans[spans.length - 1].getForegroundColor());
    }
}
