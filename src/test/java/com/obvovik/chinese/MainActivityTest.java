/*
 * Tests the home screen under Robolectric against a StubServer that is started once per class.
 * Each test stores the pupil's choice in shared preferences with choose, then launches the screen
 * with open, which returns once the screen has stored a book id under "bid1". The tests then check
 * preferences, views and the intents the screen starts. Shared preferences are the handoff in both
 * directions, so a test that reopens the screen must clear "bid1" first, or open returns at once
 * on the old value.
 */
package com.obvovik.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvovik.chinese.activity.MainActivity;
import com.obvovik.chinese.view.CourseView;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.views.CustomDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Wait;

/** The Chinese home screen: the book from the stand-in server, the tiles, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before any test in the class, so every screen load in these tests reads its book
     * list and catalogue from this server.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * All preference reads and writes go through this application context;
     * theFirstStartTakesGradeThree stores nothing, so it relies on each test starting with empty
     * preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The grade and term the pupil chose in ChooseBookActivity (and optionally the book). */
    private void choose(int grade, int term, String title, Integer book) {
        SharePreferenceUtils.setInt(ctx, "nianji", grade);
        SharePreferenceUtils.setInt(ctx, "xueqi", term);
        SharePreferenceUtils.setString(ctx, "titleName", title);
        // With a null book, "bookposition1" stays unwritten and the screen falls back to its
        // no-position rule, the book with eid "1".
        if (book != null) {
            SharePreferenceUtils.setInt(ctx, "bookposition1", book);
        }
    }

    /** Opens the home screen and waits until its book and catalogue are loaded. */
    private MainActivity open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Both parts must hold: the loading dialog is closed and a book id is stored. Wait.until
        // idles the main looper between checks so that load callbacks can run, and it fails after
        // 30 s.
        Wait.until(() -> !CustomDialog.isDialogShowing() && !SharePreferenceUtils.getString(ctx, "bid1", "").isEmpty());
        return c.get();
    }

    /**
     * A missing key reads as "", so a value that never loaded fails an assertEquals instead of
     * throwing.
     */
    private String pref(String key) {
        return SharePreferenceUtils.getString(ctx, key, "");
    }

    @Test
    public void theHomeShowsTheChosenBookAndItsWordTools() {
        choose(1, 1, "一年级上册", null);
        MainActivity home = open();
        assertEquals("一年级上册", ((TextView) home.findViewById(R.id.tv_ywmain_nj)).getText().toString());
        // the book list's 人教版 (eid "1") is the default book; its catalogue has a word table
        assertEquals("1101", pref("bid1"));
        assertEquals("110101", pref("sz_nid1"));
        assertEquals("1 秋天来了", pref("sz_titlename"));
        Wait.until(() -> home.findViewById(R.id.cl_ywmain_sz).getVisibility() == View.VISIBLE);
    }

    /** Each tile and word tool opens its screen with the extras the app sends. */
    @Test
    public void eachTileOpensItsScreen() {
        choose(1, 1, "一年级上册", null);
        MainActivity home = open();
        // Each row holds a view id, the expected target class name, an extra key (null skips the
        // extra check) and its expected value; for example, tapping iv_ywmain_xxszw must start
        // ZHActivity with "xueke" 12.
        Object[][] taps = {
                {R.id.iv_ywmain_py, "com.obvovik.chinese.activity.PinyinToolActivity", null, null},
                {R.id.iv_ywmain_fw, "com.obvovik.chinese.activity.WritingListActivity", "grade", 1},
                {R.id.iv_ywmain_videos, "com.example.xxviedo.activity.TBActivity", "xueke", 1},
                {R.id.iv_ywmain_xxszw, "com.example.xxviedo.activity.ZHActivity", "xueke", 12},
                {R.id.iv_ywmain_gx, "com.example.xxviedo.activity.ZHActivity", "xueke", 13},
                {R.id.ll_ywmain_nj, "com.example.xxviedo.activity.ChooseBookActivity", "xueke", 1},
                {R.id.iv_ywmain_wd, "com.pridero.library2019.activity.LoginActivity", null, null},
                {R.id.iv_ywmain_sz, "com.pridero.library2019.activity.SettingActivity", "clearCache", false},
                {R.id.tv_ywmain_shengzi, "com.obvovik.xxyw.activity.ZiDianActivity", "nid", "110101"},
                {R.id.tv_ywmain_tingxie, "com.obvovik.xxyw.activity.ShengZiActivity", "nid", "110101"},
                {R.id.tv_ywmain_zuci, "com.obvovik.xxyw.activity.ZuCiActivity", "nid", "110101"},
                {R.id.tv_ywmain_zaoju, "com.obvovik.xxyw.activity.ZaoJuActivity", "nid", "110101"},
        };
        for (Object[] t : taps) {
            home.findViewById((Integer) t[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row is checked against
            // its own tap; a tap that starts nothing gives null and fails at getComponent.
            Intent i = shadowOf(home).getNextStartedActivity();
            assertEquals(t[1], i.getComponent().getClassName());
            if (t[2] != null) {
                // The message names the class and key of the failing row; the values are compared
                // as boxed objects, so Integer 1, String "110101" and Boolean false must match in
                // type as well as value.
                assertEquals(t[1] + " " + t[2], t[3], i.getExtras().get((String) t[2]));
            }
            // Only the word tools, whose class names start with com.obvovik.xxyw, must also carry
            // the loaded book's bid and lesson title.
            if (t[1].toString().startsWith("com.obvovik.xxyw")) {
                assertEquals("1101", i.getStringExtra("bid"));
                assertEquals("1 秋天来了", i.getStringExtra("title"));
            }
        }
        // Once the tile taps are done, "titleNameZH" must hold "国学" and XX_FROM_GDKC must be
        // false; tapping the course panel below must then set that flag to true.
        assertEquals("国学", pref("titleNameZH"));
        assertFalse(Constants.XX_FROM_GDKC);

        // the course panel below: one button per entry of the asset "catalog"
        CourseView course = home.findViewById(R.id.courserview);
        // findText returns null when no label matches, so a missing course button fails at
        // performClick.
        TextView chinese = findText(course, "语文");
        TextView essays = findText(course, "作文");
        chinese.performClick();
        Intent tb = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.xxviedo.activity.TBActivity", tb.getComponent().getClassName());
        assertEquals(1, tb.getIntExtra("xueke", -1));
        assertTrue(Constants.XX_FROM_GDKC);
        essays.performClick();
        assertEquals(12, shadowOf(home).getNextStartedActivity().getIntExtra("xueke", -1));
        assertNotNull(findText(course, "国学"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        choose(1, 1, "一年级上册", null);
        MainActivity home = open();
        // onKeyDown is called directly, not through key dispatch, so only the activity's own
        // handling of the back key is tested.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出学习吗？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the dialog click before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** First start: grade 3 (waits for the loading, whose callbacks must not reach the next test). */
    @Test
    public void theFirstStartTakesGradeThree() {
        // No choice is stored here, so the grade 3 and "checkPostion" 2 checked below are defaults
        // the screen writes itself.
        open();
        assertEquals(3, SharePreferenceUtils.getInt(ctx, "nianji", -1));
        assertEquals(2, SharePreferenceUtils.getInt(ctx, "checkPostion", -1));
    }

    /** books[grade-1][term-1][position]; no position: the eid "1" book; past the end: the last. */
    @Test
    public void theBookIsPickedByGradeTermAndPosition() {
        choose(1, 2, "一年级下册", null);
        open();
        // Grade 1, term 2, with no position, leads to book 1102.
        assertEquals("1102", pref("bid1"));

        // Clearing "bid1" makes the next open wait for the new load rather than return on the
        // value left by the previous one.
        SharePreferenceUtils.setString(ctx, "bid1", "");
        choose(1, 1, "一年级上册", 1);
        open();
        assertEquals("1111", pref("bid1"));
        assertEquals("111101", pref("sz_nid1"));

        SharePreferenceUtils.setString(ctx, "bid1", "");
        // Position 7 is past the end of the list, so the last book, 1111, is used, the same as
        // position 1; the stored position is rewritten to 1.
        choose(1, 1, "一年级上册", 7);
        open();
        assertEquals("1111", pref("bid1"));
        assertEquals(1, SharePreferenceUtils.getInt(ctx, "bookposition1", -1));
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the label, whether or not it is visible.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
