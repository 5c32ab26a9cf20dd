/*
 * Drives the English dictation screens under Robolectric against StubServer. The first test walks
 * from the catalogue through TingXieHomeActivity, its settings dialog, TingXieActivity and
 * TingXieCheckActivity. Robolectric does not launch the next screen itself, so each started intent
 * is passed to buildActivity by hand. The second test drives DialogTingXieSetView directly, with a
 * static listener that copies out what the dialog reports.
 */
package com.example.yyfunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yyfunction.Interface.DialogTingXieSetListener;
import com.example.yyfunction.R;
import com.example.yyfunction.selfview.DialogTingXieSetView;
import com.example.yyfunction.widget.rangSeekBar.RangeSeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;
import stubserver.StubServer;
import testsupport.Wait;

/** English dictation: its home, the run on the phone and the check against the words. */
@RunWith(RobolectricTestRunner.class)
public class EnglishDictationTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Reads the text of the TextView with this id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneDictationIsCheckedAgainstTheWords() {
        Intent intent = Yy.tap(Yy.catalogue(), R.id.tv_video_tx);
        TingXieHomeActivity home = Robolectric.buildActivity(TingXieHomeActivity.class, intent).setup().get();
        RecyclerView words = home.findViewById(R.id.rv_txhome);
        // The word list loads asynchronously, so the test waits until it holds 12 items, the total
        // the check result reports.
        Wait.until(() -> words.getAdapter().getItemCount() == 12);

        // settings: write on the phone
        home.findViewById(R.id.tv_txhome_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.sw_dialog_phone)).getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_txhome_setting).contains("手机"));

        home.findViewById(R.id.tv_txhome_start).performClick();
        TingXieActivity run = Robolectric.buildActivity(TingXieActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = run.findViewById(R.id.vp_tingxies);
        assertEquals(View.VISIBLE, pager.getVisibility());
        Yy.layout(run);
        // the pupil types two words right ("Hello" and "hi!" count) and one wrong; the rest stay empty
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String ch = text(page, R.id.tv_tx_item_enchs);
            EditText et = page.findViewById(R.id.et_tx_item);
            et.setText(ch.equals("你好") ? "Hello" : ch.equals("嗨") ? "hi!" : ch.equals("尺子") ? "rular" : "");
        }
        // One tap on next per word. Twelve taps move past the last word, which makes the run start
        // the check activity.
        for (int i = 0; i < 12; i++) {
            run.findViewById(R.id.iv_tx_next).performClick();
        }
        TingXieCheckActivity check = Robolectric.buildActivity(TingXieCheckActivity.class,
                shadowOf(run).getNextStartedActivity()).setup().get();
        assertEquals("答对2个，共12个", text(check.getWindow().getDecorView(), R.id.tv_check_result));
    }

    @Test
    public void settingsDialogReportsWhatWasChosen() {
        // The anonymous listener can only write into final holders, so arrays carry its values
        // back to the test.
        final Object[] got = new Object[6];
        final boolean[] asked = {false};
        DialogTingXieSetView.setListener(new DialogTingXieSetListener() {
            @Override
            public void setTingXie(int time, int number, String enCh, boolean sun, String weiZi, boolean isWeiZi) {
                // Values are stored in parameter order, so indexes 0 to 5 in the assertions map to
                // time, number, enCh, sun, weiZi and isWeiZi.
                Object[] v = {time, number, enCh, sun, weiZi, isWeiZi};
                System.arraycopy(v, 0, got, 0, 6);
            }

            @Override
            public void sunXuWeiZiListener() {
                asked[0] = true;
            }

            @Override
            public void changeOkListener() {
            }
        });
        // The dialog opens with an interval of 10, number 1, "英文", order off and "纸上".
        DialogTingXieSetView.showDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                10, 1, "英文", false, "纸上");
        Dialog d = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) d.findViewById(R.id.sb_dialog_settime)).setValue(15.6f);
        ((RangeSeekBar) d.findViewById(R.id.sb_dialog_setnumber)).setValue(9);
        // The interval of 15.6 is rounded to 16 in the label, and the same 16 is later reported as
        // the time.
        assertEquals("每词间隔(16)秒", text(d.getWindow().getDecorView(), R.id.tv_dialog_settime));
        ((SegmentedButtonGroup) d.findViewById(R.id.sw_dialog_ench)).getChildAt(1).performClick();
        ((SegmentedButtonGroup) d.findViewById(R.id.sw_dialog_sunxu)).getChildAt(1).performClick();
        // Switching the order segment calls sunXuWeiZiListener at once, before OK is pressed.
        assertTrue(asked[0]);
        DialogTingXieSetView.checkState(true);
        d.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(16, got[0]);
        assertEquals(5, got[1]);
        // "中文" comes from the second segment of the language switch, and "纸上" is still the initial
        // value passed to showDialog.
        assertEquals("中文", got[2]);
        assertEquals(true, got[3]);
        assertEquals("纸上", got[4]);
        assertEquals(true, got[5]);
    }
}
