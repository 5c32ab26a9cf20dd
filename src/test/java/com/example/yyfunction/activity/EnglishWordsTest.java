package com.example.yyfunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.pridero.library2019.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/** Word cards, the word quiz and its result screen, as the English catalogue opens them. */
@RunWith(RobolectricTestRunner.class)
public class EnglishWordsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The card showing "i/n", with its English and Chinese. */
    private static String card(ViewPager pager, String number) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (number.equals(text(page, R.id.tv_bdc_item_number))) {
                return text(page, R.id.tv_bdc_item_ench) + " " + text(page, R.id.tv_bdc_item_ch);
            }
        }
        return null;
    }

    private static BeidanciHomeActivity cards() {
        Intent intent = Yy.tap(Yy.catalogue(), R.id.tv_video_dc);
        assertEquals("3011", intent.getStringExtra("nid"));
        BeidanciHomeActivity a = Robolectric.buildActivity(BeidanciHomeActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_beidanci);
        Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12);
        Yy.layout(a);
        return a;
    }

    @Test
    public void cardsShowTheUnitsWords() {
        BeidanciHomeActivity a = cards();
        assertEquals("hello 你好", card(a.findViewById(R.id.vp_beidanci), "1/12"));
        assertEquals("Unit 1 Hello!", text(a.getWindow().getDecorView(), R.id.tv_base_title));
    }

    /** The quiz row showing en. */
    private static View row(RecyclerView rv, String en) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (en.equals(text(rv.getChildAt(i), R.id.tv_bdcitem_text))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static View otherRow(RecyclerView rv, String en) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (!en.equals(text(rv.getChildAt(i), R.id.tv_bdcitem_text))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static Intent quizIntent(BeidanciHomeActivity a) {
        Wait.until(() -> {
            a.findViewById(R.id.iv_bdc_startce).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void quizMarksARightAndAWrongAnswer() {
        Intent intent = quizIntent(cards());
        BeidanciActivity q = Robolectric.buildActivity(BeidanciActivity.class, intent).setup().get();
        Yy.layout(q);
        RecyclerView rv = q.findViewById(R.id.rv_bdc);
        TextView next = q.findViewById(R.id.tv_bdc_next);
        assertEquals("你好", text(q.getWindow().getDecorView(), R.id.tv_bdc_ch));
        assertEquals("1/12", text(q.getWindow().getDecorView(), R.id.tv_bdc_pb));
        assertEquals(4, rv.getChildCount());

        row(rv, "hello").performClick();
        next.performClick();
        Yy.layout(q);
        assertEquals("下一词", next.getText().toString());
        assertTrue(row(rv, "hello").findViewById(R.id.iv_bdcitem_end).isShown());

        next.performClick();
        Yy.layout(q);
        assertEquals("嗨", text(q.getWindow().getDecorView(), R.id.tv_bdc_ch));
        View wrong = otherRow(rv, "hi");
        String wrongEn = text(wrong, R.id.tv_bdcitem_text);
        wrong.performClick();
        next.performClick();
        Yy.layout(q);
        assertTrue(row(rv, wrongEn).findViewById(R.id.iv_bdcitem_end).isShown());
        assertTrue(row(rv, "hi").findViewById(R.id.iv_bdcitem_end).isShown());
    }

    /** The result screen with the extras the quiz sends after its last word. */
    private static Activity end(Intent quiz, int postion, String missedEn) {
        ArrayList<DCbean> missed = new ArrayList<>();
        missed.add(new DCbean(missedEn, "?", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndActivity.class).putExtra("postion", postion).putExtra("bid", "301")
                .putExtra("list", quiz.getSerializableExtra("list")).putExtra("content", missed)
                .putExtra("tag", "beidanci").putExtra("number", "1").putExtra("isvideo", 0)
                .putExtra("isVip", false);
        return Robolectric.buildActivity(EndActivity.class, intent).setup().get();
    }

    @Test
    public void resultGoesOnToTheNextFreeUnitOrOffersPay() {
        Constants.IsVip = false;
        BeidanciHomeActivity a = cards();
        Intent quiz = quizIntent(a);
        List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list =
                (List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>>) quiz.getSerializableExtra("list");
        assertEquals(0, quiz.getIntExtra("postion", -1));
        assertEquals("3012", EndActivity.nextUnit(list, 0).getData().getNid());
        assertEquals("30121", EndActivity.nextUnit(list, 2).getData().getNid());
        assertNull(EndActivity.nextUnit(list, 6));

        ViewPager pager = a.findViewById(R.id.vp_beidanci);
        pager.setCurrentItem(11); // on the last card, past the next unit's 10
        Activity end = end(quiz, 0, "hi");
        end.findViewById(R.id.index1).performClick();
        Wait.until(() -> pager.getAdapter().getCount() == 10);
        Yy.layout(a);
        assertEquals("red 红色", card(pager, "1/10"));
        assertEquals("Unit 2 Colours", text(a.getWindow().getDecorView(), R.id.tv_base_title));

        Activity paid = end(quiz, 3, "red");
        paid.findViewById(R.id.index1).performClick();
        assertNotNull(paid.findViewById(com.example.library2019.R.id.tv_pay_msg));
        assertFalse(paid.isFinishing());
    }

    @Test
    public void retryRestartsTheQuizWithTheMissedWords() {
        Intent quiz = quizIntent(cards());
        BeidanciActivity q = Robolectric.buildActivity(BeidanciActivity.class, quiz).setup().get();
        end(quiz, 0, "hello").findViewById(R.id.index3).performClick();
        assertFalse(q.isFinishing());
        assertEquals("1/1", text(q.getWindow().getDecorView(), R.id.tv_bdc_pb));
        assertEquals("?", text(q.getWindow().getDecorView(), R.id.tv_bdc_ch));
        end(quiz, 0, "hello").onBackPressed();
        assertTrue(q.isFinishing());
    }
}
