/*
 * Robolectric tests that open the textbook catalogue (TBActivity), the interest-course catalogue
 * (ZHActivity) and the book choosers, and check what they show, what they save in the preferences
 * and which player or pay menu a click leads to. StubServer is started once for the class, and
 * before each test the preferences describe grade 3, first term. open and start build the screens
 * and record their controllers in opened, which closeAndNotMember tears down after each test while
 * also resetting the static VIP flag. texts, item and withText find rows and tiles by their
 * visible text. Wait.until holds a test until asynchronous loading has produced the expected
 * views.
 */
package com.example.xxviedo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.xxviedo.R;
import com.example.xxviedo.adapter.MyTBAdapter;
import com.example.xxviedo.bean.MuLuBean;
import com.example.xxviedo.selfview.MyItem2View;
import com.example.xxviedo.selfview.MyItemView;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.PageSkippingUtil;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/**
 * The textbook (TB) and interest-course (ZH) catalogues and the book chooser, opened the way the
 * home screen opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private Context app;

    @BeforeClass
    public static void server() {
        // Runs once before any test; every catalogue and chooser here loads its data from this
        // server.
        StubServer.start();
    }

    /** What the content check and the home screen leave in the preferences: grade 3, first term. */
    @Before
    public void homeScreenSettings() {
        app = RuntimeEnvironment.getApplication();
        // The catalogues read these keys. nianji 3 with xueqi 1 matches titleName 三年级上册, so tests
        // that change the grade or term change titleName with them.
        SharePreferenceUtils.setString(app, "url", "getnav");
        SharePreferenceUtils.setString(app, "url_sx", "getnav_sx");
        SharePreferenceUtils.setInt(app, "nianji", 3);
        SharePreferenceUtils.setInt(app, "checkPostion", 2);
        SharePreferenceUtils.setInt(app, "xueqi", 1);
        SharePreferenceUtils.setString(app, "titleName", "三年级上册");
    }

    /** Screens opened by a test are closed after it (TBActivity leaves EventBus on destroy). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAndNotMember() {
        // Each screen goes through pause, stop and destroy, so its onDestroy runs before the next
        // test. The host activities made by open are not in this list.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // IsVip is static, so without this reset a test that sets it would leave later tests
        // seeing a member.
        Constants.IsVip = false;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Starts a catalogue through PageSkippingUtil from a host screen, as MainActivity does. */
    private <T extends Activity> T open(Class<T> type, String kind, int id) {
        // A plain Activity is the caller. The Intent it would start is taken from its shadow and
        // checked to name the expected class, so a change in PageSkippingUtil's routing fails
        // here.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageSkippingUtil.startVideoCatalogActivity(host, kind, id);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return start(type, started);
    }

    private TBActivity openTB(int xueke) {
        TBActivity tb = open(TBActivity.class, "TB", xueke);
        // The catalogue counts as loaded once the bottom bar is visible and the list shows some
        // text; asserting earlier could see an empty list.
        Wait.until(() -> tb.findViewById(R.id.ll_video_bot).getVisibility() == View.VISIBLE
                && !texts(tb.findViewById(R.id.recyclerview_stub1)).isEmpty());
        return tb;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected; Buttons count too, being TextViews. Texts come in depth-first
        // order, child by child.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of a RecyclerView that shows this text. */
    static View item(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // Only attached children are searched, so a row outside the laid-out range is not found;
        // the error then lists every text the list does show.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(rv));
    }

    /** The deepest view of this type under root that shows this text (the lesson tile around a title). */
    static View withText(View root, Class<? extends View> type, String text) {
        // texts covers all descendants, so an outer view of the type matches as well as the tile
        // inside it. Children are tried first so the innermost match wins, and among several, the
        // first in child order is returned.
        if (type.isInstance(root) && texts(root).contains(text)) {
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = withText(((ViewGroup) root).getChildAt(i), type, text);
                if (inner != null) {
                    return inner;
                }
            }
            return root;
        }
        // When root is not a match, each child is searched in turn; null means no view of the type
        // shows the text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int badge(View tile) {
        // The resource id the badge's drawable was created from, compared with R.mipmap.mianfei or
        // R.mipmap.huiyuan.
        return shadowOf(((ImageView) tile.findViewById(R.id.iv_item_video_vip)).getDrawable()).getCreatedFromResId();
    }

    private static boolean payMenuShown(Activity a) {
        // The pay menu's text view has its id in the library's R; finding it in the activity's
        // tree means the menu is attached.
        return a.findViewById(com.example.library2019.R.id.tv_pay_msg) != null;
    }

    @Test
    public void textbookCatalogueShowsTheChosenBookWithItsUnitsAndLessons() {
        // The argument is the xueke handed to PageSkippingUtil; the variable names say which
        // subject each value opens.
        TBActivity maths = openTB(2);
        assertEquals("三年级上册", text(maths, R.id.tv_videolist_nj));
        assertEquals("人教版", text(maths, R.id.tv_videolist_jc));
        List<String> shown = texts(maths.findViewById(R.id.recyclerview_stub1));
        // Each unit's title is followed by its lessons, in list order, so this checks both content
        // and order.
        assertEquals(List.of("1 时、分、秒", "第1课时", "第2课时", "2 万以内的加法和减法", "第1课时", "第2课时"), shown);

        TBActivity chinese = openTB(1);
        assertEquals("人教版", text(chinese, R.id.tv_videolist_jc));
        List<String> chineseShown = texts(chinese.findViewById(R.id.recyclerview_stub1));
        // Only the first four texts are checked; the rest of this list is not.
        assertEquals(List.of("第一单元", "1 大青树下的小学", "2 花的学校", "生字"), chineseShown.subList(0, 4));

        // A book with tools (scstatu 200): each unit carries the subject's tool row next to its lessons.
        TBActivity english = openTB(0);
        assertEquals("人教PEP版", text(english, R.id.tv_videolist_jc));
        View unit1 = item(english.findViewById(R.id.recyclerview_stub1), "Unit 1 Hello!");
        assertTrue(texts(unit1).containsAll(List.of("Part A", "Part B")));
        // The tool row is checked only for having children, not for what they show.
        assertTrue(((ViewGroup) unit1.findViewById(R.id.ll_item_stub1_right)).getChildCount() > 0);
    }

    @Test
    public void aFreeFirstLessonStartsTheFreePlayerWithTheExtrasItReads() {
        TBActivity tb = openTB(2);
        View unit0 = item(tb.findViewById(R.id.recyclerview_stub1), "1 时、分、秒");
        // withText picks the lesson tile rather than the unit row around it.
        withText(unit0, MyItem2View.class, "第1课时").performClick();
        // The player is started asynchronously, so the test waits before taking the Intent.
        Wait.until(() -> shadowOf(tb).peekNextStartedActivity() != null);

        Intent play = shadowOf(tb).getNextStartedActivity();
        assertEquals(FreeVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v5301-1", play.getStringExtra("vid"));
        assertEquals("认识秒", play.getStringExtra("vkname"));
        assertEquals("1 时、分、秒", play.getStringExtra("unitName"));
        assertEquals("第1课时", play.getStringExtra("childName"));
        // Each default is a value the extra should not have, so a missing extra fails instead of
        // passing by chance; the boolean checks below work the same way.
        assertEquals(0, play.getIntExtra("unitPosition", -1));
        assertEquals(0, play.getIntExtra("childPosition", -1));
        assertEquals(2, play.getIntExtra("xueke", -1));
        assertEquals("53", play.getStringExtra("bid"));
        assertEquals("5301", play.getStringExtra("nid"));
        assertTrue(play.getBooleanExtra("showExpand", false));
        assertFalse(play.getBooleanExtra("hasFuctionView", true));
    }

    @Test
    public void aChildLessonPlaysItsOwnFirstVideoAtItsOwnPosition() {
        TBActivity tb = openTB(1);
        // Clicking the child lesson row plays that child's own first video, so the nid is the
        // child's 130101.
        withText(tb.findViewById(R.id.recyclerview_stub1), MyItemView.class, "1 大青树下的小学").performClick();
        Wait.until(() -> shadowOf(tb).peekNextStartedActivity() != null);

        Intent play = shadowOf(tb).getNextStartedActivity();
        assertEquals(FreeVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v130101-1", play.getStringExtra("vid"));
        assertEquals("第一单元", play.getStringExtra("unitName"));
        assertEquals("1 大青树下的小学", play.getStringExtra("childName"));
        assertEquals(0, play.getIntExtra("unitPosition", -1));
        assertEquals(0, play.getIntExtra("childPosition", -1));
        assertEquals("130101", play.getStringExtra("nid"));
    }

    @Test
    public void aLockedLessonOpensThePayMenuForANonMemberAndBackClosesIt() {
        TBActivity tb = openTB(1);
        // Lesson 2 is locked for a non-member. The pay menu appears at once, so no wait is needed,
        // and no activity is started.
        withText(tb.findViewById(R.id.recyclerview_stub1), MyItemView.class, "2 花的学校").performClick();
        assertTrue(payMenuShown(tb));
        assertNull(shadowOf(tb).peekNextStartedActivity());

        // Back is used up by the open menu: onKeyDown returns true, the menu goes, and the
        // activity stays open.
        assertTrue(tb.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(payMenuShown(tb));
        assertFalse(tb.isFinishing());
    }

    /** Free badge only on the first lesson of the first unit; books[nianji-1][xueqi-1], saved book clamped. */
    @Test
    public void theGradeAndTermPickTheBookAndOnlyTheFirstLessonIsFree() {
        SharePreferenceUtils.setInt(app, "xueqi", 2);
        SharePreferenceUtils.setString(app, "titleName", "三年级下册");
        // A saved book position of 5 is past this term's books. The catalogue falls back to
        // position 0, saves it and stores bid2 54.
        SharePreferenceUtils.setInt(app, "bookposition2", 5);
        TBActivity tb = openTB(2);

        assertEquals("54", SharePreferenceUtils.getString(tb, "bid2", ""));
        assertEquals(0, SharePreferenceUtils.getInt(tb, "bookposition2", -1));
        View list = tb.findViewById(R.id.recyclerview_stub1);
        View unit0 = item(list, "1 位置与方向");
        View unit1 = item(list, "2 除数是一位数的除法");
        // The free badge marks the first lesson of unit 0 only; the first lesson of unit 1 carries
        // the member badge.
        assertEquals(R.mipmap.mianfei, badge(withText(unit0, MyItem2View.class, "第1课时")));
        assertEquals(R.mipmap.huiyuan, badge(withText(unit1, MyItem2View.class, "第1课时")));
    }

    /** Units handed to the list take the place of those shown; a row bound before keeps nothing of its old unit. */
    @Test
    public void newUnitsReplaceTheShownOnesInRowsBoundBefore() {
        TBActivity tb = openTB(2);
        RecyclerView list = tb.findViewById(R.id.recyclerview_stub1);
        MyTBAdapter adapter = (MyTBAdapter) list.getAdapter();
        // First a unit without videocover, then one with a single cover, so the second binding can
        // reuse the row of the first.
        adapter.setData(units("{\"name\":\"空单元\"}"));
        // Waiting until no layout is pending lets the RecyclerView rebind before the next step.
        Wait.until(() -> !list.isLayoutRequested());
        adapter.setData(units("{\"name\":\"3 测量\",\"videocover\":[\"c1\"]}"));
        Wait.until(() -> !list.isLayoutRequested());

        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_stub1_title).getVisibility());
        // One cover gives exactly one lesson tile, 第1课时, and the title bar is visible again, so
        // nothing of the earlier binding remains.
        assertEquals(List.of("3 测量", "第1课时"), texts(row));
    }

    private static List<MuLuBean.NavdataBean> units(String unit) {
        // Wraps one unit's JSON in a navdata array and parses it into MuLuBean with GsonUtils.
        return GsonUtils.parseJsonToBean("{\"navdata\":[" + unit + "]}", MuLuBean.class).getNavdata();
    }

    @Test
    public void choosingABookSavesItAndTheCatalogueShowsTheNewBook() {
        TBActivity tb = openTB(1);
        tb.findViewById(R.id.iv_videolist_xz).performClick();
        Intent choose = shadowOf(tb).getNextStartedActivity();
        // The chooser is opened with the catalogue's subject in xueke.
        assertEquals(1, choose.getIntExtra("xueke", -1));
        ChooseBookActivity chooser = start(ChooseBookActivity.class, choose);
        View grades = chooser.findViewById(R.id.rv_choose_top);
        View books = chooser.findViewById(R.id.rv_choose_battom);
        Wait.until(() -> texts(books).contains("语文三年级上册人教版"));

        // Grades are picked by clicking their item_book_sc child, not the row itself.
        item(grades, "一年级").findViewById(R.id.item_book_sc).performClick();
        Wait.until(() -> texts(books).contains("语文一年级上册苏教版"));
        item(books, "语文一年级上册苏教版").performClick();
        chooser.findViewById(R.id.tv_choose_ok).performClick();
        assertTrue(chooser.isFinishing());

        assertEquals("1111", SharePreferenceUtils.getString(chooser, "bid1", ""));
        // bookposition1 is the chosen book's position, 1, and nianji and xueqi follow the chosen
        // grade and term.
        assertEquals(1, SharePreferenceUtils.getInt(chooser, "bookposition1", -1));
        assertEquals(1, SharePreferenceUtils.getInt(chooser, "nianji", -1));
        assertEquals(1, SharePreferenceUtils.getInt(chooser, "xueqi", -1));
        // The catalogue left open behind the chooser shows the new book without being started
        // again.
        Wait.until(() -> texts(tb.findViewById(R.id.recyclerview_stub1)).contains("1 一去二三里"));
        assertEquals("一年级上册", text(tb, R.id.tv_videolist_nj));
        assertEquals("苏教版", text(tb, R.id.tv_videolist_jc));
    }

    /** A term whose books are all of another edition than "1" opens its first book. */
    @Test
    public void aTermWithoutTheStandardEditionOpensItsFirstBook() {
        SharePreferenceUtils.setInt(app, "nianji", 2);
        SharePreferenceUtils.setString(app, "titleName", "二年级上册");
        TBActivity tb = open(TBActivity.class, "TB", 2);
        Wait.until(() -> "北师大版".equals(text(tb, R.id.tv_videolist_jc)));
        assertEquals(0, SharePreferenceUtils.getInt(tb, "bookposition2", -1));
    }

    /** A grade and term without books leaves no book chosen: confirming saves nothing. */
    @Test
    public void confirmingAGradeWithoutBooksKeepsTheSavedBookAndGrade() {
        // A saved bid1 that must survive. The chooser is opened directly with xueke 1, not from a
        // catalogue.
        SharePreferenceUtils.setString(app, "bid1", "1301");
        ChooseBookActivity chooser = start(ChooseBookActivity.class, new Intent(app, ChooseBookActivity.class).putExtra("xueke", 1));
        View grades = chooser.findViewById(R.id.rv_choose_top);
        View books = chooser.findViewById(R.id.rv_choose_battom);
        Wait.until(() -> texts(books).contains("语文三年级上册人教版"));
        item(grades, "一年级").findViewById(R.id.item_book_sc).performClick();
        Wait.until(() -> texts(books).contains("语文一年级上册人教版"));
        item(grades, "二年级").findViewById(R.id.item_book_sc).performClick();
        // 二年级 shows no books, so nothing is selected when ok is pressed.
        Wait.until(() -> texts(books).isEmpty());
        chooser.findViewById(R.id.tv_choose_ok).performClick();

        // The chooser still finishes, but bid1, titleName and nianji keep their earlier values.
        assertTrue(chooser.isFinishing());
        assertEquals("1301", SharePreferenceUtils.getString(chooser, "bid1", ""));
        assertEquals("三年级上册", SharePreferenceUtils.getString(chooser, "titleName", ""));
        assertEquals(3, SharePreferenceUtils.getInt(chooser, "nianji", -1));
    }

    /** On a pad both catalogues take their pad layouts (side panel, three-column cards). */
    @Test
    @Config(qualifiers = "large-land")
    public void onAPadTheCataloguesShowTheSameBooksInTheirPadLayouts() {
        TBActivity tb = openTB(2);
        // The pad layout is recognised by the header's parent being a LinearLayout.
        assertTrue(tb.findViewById(R.id.rl_dirdialog_top).getParent() instanceof LinearLayout);
        assertEquals("人教版", text(tb, R.id.tv_videolist_jc));
        assertTrue(texts(tb.findViewById(R.id.recyclerview_stub1)).contains("2 万以内的加法和减法"));

        ZHActivity zh = openZH(12, "作文");
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) zh.findViewById(R.id.recyclerView_stub2)).getLayoutManager()).getSpanCount());
        assertEquals(List.of("看图写话：春天", "看图写话：小猫钓鱼"), texts(zh.findViewById(R.id.recyclerView_stub2)));
    }

    private ZHActivity openZH(int id, String title) {
        // ZHActivity shows this preference as its header, so it is set before the screen opens.
        SharePreferenceUtils.setString(app, "titleNameZH", title);
        ZHActivity zh = open(ZHActivity.class, "ZH", id);
        Wait.until(() -> !texts(zh.findViewById(R.id.recyclerView_stub2)).isEmpty());
        return zh;
    }

    @Test
    public void interestCourseShowsItsBookTagsAndTheCardsOfTheChosenBook() {
        ZHActivity zh = openZH(12, "作文");
        assertEquals("作文", text(zh, R.id.tv_title_home_nj));
        ViewGroup tags = zh.findViewById(R.id.id_flowlayout);
        assertEquals(List.of("看图写话", "写人记事", "写景状物"), texts(tags));
        // The first tag is selected on open, and its book's cards are shown.
        assertTrue(tags.getChildAt(0).isSelected());
        View cards = zh.findViewById(R.id.recyclerView_stub2);
        assertEquals(List.of("看图写话：春天", "看图写话：小猫钓鱼"), texts(cards));

        // Clicking the second tag replaces the cards with that book's and moves the selection.
        tags.getChildAt(1).performClick();
        Wait.until(() -> texts(cards).equals(List.of("写我的妈妈")));
        assertTrue(tags.getChildAt(1).isSelected());
        assertFalse(tags.getChildAt(0).isSelected());
    }

    /** Free cards play for everyone; member cards need the VIP flag, which ZH's check writes on Constants. */
    @Test
    public void interestCardsPlayWhenFreeOrForMembersAndOtherwiseOpenThePayMenu() {
        ZHActivity zh = openZH(13, "国学");
        View cards = zh.findViewById(R.id.recyclerView_stub2);
        // 人之初 is free: it plays in FreeVideoPlayerActivity with showExpand false.
        item(cards, "人之初").performClick();
        Wait.until(() -> shadowOf(zh).peekNextStartedActivity() != null);
        Intent free = shadowOf(zh).getNextStartedActivity();
        assertEquals(FreeVideoPlayerActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("v230101-1", free.getStringExtra("vid"));
        assertEquals("人之初", free.getStringExtra("unitName"));
        assertFalse(free.getBooleanExtra("showExpand", true));

        // 養不教 needs membership, so for a non-member it opens the pay menu; back then closes it.
        item(cards, "养不教").performClick();
        assertTrue(payMenuShown(zh));
        assertTrue(zh.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Setting the flag directly lets the same card start VideoPlayerActivity;
        // closeAndNotMember resets it afterwards.
        Constants.IsVip = true;
        item(cards, "养不教").performClick();
        Wait.until(() -> shadowOf(zh).peekNextStartedActivity() != null);
        Intent member = shadowOf(zh).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("v230102-1", member.getStringExtra("vid"));
        assertNotNull(member.getStringExtra("vkname"));
    }

    /** Receives what a chooser sends on EventBus. */
    public static class Received {
        ChooseBookBean book;

        @Subscribe
        public void onEvent(Event event) {
            // Only events with this code are taken as a chosen book; book stays null until one
            // arrives.
            if (event.getCode() == 1118481) {
                book = (ChooseBookBean) event.getData();
            }
        }
    }

    private static Grade grade(String name, String abc, int xueqi, int position) {
        // Every Grade made here has id 0 and nianji 7 (nj "7"); only name, abc, term and position
        // differ.
        Grade g = new Grade();
        g.setId(0);
        g.setName(name);
        g.setNj("7");
        g.setNianji(7);
        g.setAbc(abc);
        g.setXueqi(xueqi);
        g.setPosition(position);
        return g;
    }

    /** The secondary-school chooser (a build with XX_ZX "1"): the grades it is given, then the books of each. */
    @Test
    public void secondarySchoolChooserShowsTheGivenGradesAndSendsTheChosenBook() {
        // XX_ZX is static, so the finally block puts it back to "0" and later tests see it that
        // way.
        Constants.XX_ZX = "1";
        Received received = new Received();
        // Registered before any chooser opens so the chosen-book event cannot be missed, and
        // unregistered in finally even when an assertion fails.
        EventBus.getDefault().register(received);
        try {
            ArrayList<Grade> grades = new ArrayList<>(List.of(grade("初一上册", "a", 1, 13), grade("初一下册", "b", 2, 14)));
            // a title the primary-school chooser saved: the first grade is shown
            ZXChooseBookActivity first = start(ZXChooseBookActivity.class,
                    new Intent(app, ZXChooseBookActivity.class).putExtra("xueke", 0).putExtra("gradeList", grades));
            // titleName is still 三年级上册 from homeScreenSettings, which names no given grade, and
            // the first grade's books are shown.
            Wait.until(() -> texts(first.findViewById(R.id.rv_choose_battom)).equals(List.of("英语七年级上册人教新目标版")));

            SharePreferenceUtils.setString(app, "titleName", "初一上册");
            ZXChooseBookActivity chooser = start(ZXChooseBookActivity.class,
                    new Intent(app, ZXChooseBookActivity.class).putExtra("xueke", 0).putExtra("gradeList", grades));
            View books = chooser.findViewById(R.id.rv_choose_battom);
            Wait.until(() -> texts(books).equals(List.of("英语七年级上册人教新目标版")));

            // This chooser's grade rows are clicked through item_book_nj.
            item(chooser.findViewById(R.id.rv_choose_top), "初一下册").findViewById(R.id.item_book_nj).performClick();
            Wait.until(() -> texts(books).equals(List.of("英语七年级下册人教新目标版")));
            chooser.findViewById(R.id.tv_choose_ok).performClick();

            // The chosen book arrives over EventBus with bid 3702 and the chosen grade's name as
            // titleName.
            assertEquals("3702", received.book.getBid());
            assertEquals("初一下册", received.book.getTitleName());
            assertEquals(7, SharePreferenceUtils.getInt(chooser, "nianji", -1));
            assertEquals(2, SharePreferenceUtils.getInt(chooser, "xueqi", -1));
            // The saved values come from the chosen Grade: nianji 7, xueqi 2 and xueqi_id 14, its
            // position.
            assertEquals(14, SharePreferenceUtils.getInt(chooser, "xueqi_id", -1));
        } finally {
            EventBus.getDefault().unregister(received);
            Constants.XX_ZX = "0";
        }
    }
}
