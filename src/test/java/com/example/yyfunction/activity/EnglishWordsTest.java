package com.example.yyfunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;
import com.pridero.library2019.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** Answers the quiz to its last word, wrongly only for wrongEn, and opens the result screen the quiz starts. */
    private static Activity answerAll(BeidanciActivity q, List<DCbean> words, String wrongEn) {
        RecyclerView rv = q.findViewById(R.id.rv_bdc);
        TextView next = q.findViewById(R.id.tv_bdc_next);
        for (int n = 0; shadowOf(q).peekNextStartedActivity() == null; n++) {
            assertTrue("the quiz does not end", n < words.size());
            Yy.layout(q);
            String ch = text(q.getWindow().getDecorView(), R.id.tv_bdc_ch);
            String en = words.stream().filter(w -> w.getCh().equals(ch)).findFirst().get().getEn();
            (en.equals(wrongEn) ? otherRow(rv, en) : row(rv, en)).performClick();
            next.performClick();
            next.performClick();
        }
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), result.getComponent().getClassName());
        // the started screen gets its own copy of the extras, as across a device's parcel
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(EndActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    @Test
    public void theResultRetriesTheMissedWordsThenGoesOnToTheNextFreeUnitOrOffersPay() {
        Constants.IsVip = false;
        BeidanciHomeActivity a = cards();
        ViewPager pager = a.findViewById(R.id.vp_beidanci);
        Intent quiz = quizIntent(a);
        List<DCbean> words = (List<DCbean>) quiz.getSerializableExtra("content");
        BeidanciActivity q = Robolectric.buildActivity(BeidanciActivity.class, quiz).setup().get();

        // 再练一遍: the quiz again, with the missed word only
        Activity end = answerAll(q, words, "hello");
        end.findViewById(R.id.index3).performClick();
        assertTrue(end.isFinishing());
        assertFalse(q.isFinishing());
        assertEquals("1/1", text(q.getWindow().getDecorView(), R.id.tv_bdc_pb));
        assertEquals("你好", text(q.getWindow().getDecorView(), R.id.tv_bdc_ch));

        // 下一单元: the cards of Unit 2 (from the last card, past its 10), and the quiz closes
        end = answerAll(q, words, null);
        // a tap on the finished quiz below its result is no answer
        ((RecyclerView) q.findViewById(R.id.rv_bdc)).getChildAt(0).performClick();
        q.findViewById(R.id.tv_bdc_next).performClick();
        pager.setCurrentItem(11);
        end.findViewById(R.id.index1).performClick();
        assertTrue(q.isFinishing());
        Wait.until(() -> pager.getAdapter().getCount() == 10);
        Yy.layout(a);
        assertEquals("red 红色", card(pager, "1/10"));
        assertEquals("Unit 2 Colours", text(a.getWindow().getDecorView(), R.id.tv_base_title));

        // after Unit 2 comes a members' unit: 下一单元 offers pay; back leaves the result and the quiz
        Intent quiz2 = quizIntent(a);
        BeidanciActivity q2 = Robolectric.buildActivity(BeidanciActivity.class, quiz2).setup().get();
        Activity paid = answerAll(q2, (List<DCbean>) quiz2.getSerializableExtra("content"), null);
        paid.findViewById(R.id.index1).performClick();
        assertNotNull(paid.findViewById(com.example.library2019.R.id.tv_pay_msg));
        assertFalse(paid.isFinishing());
        paid.onBackPressed();
        assertTrue(q2.isFinishing());
    }
}
