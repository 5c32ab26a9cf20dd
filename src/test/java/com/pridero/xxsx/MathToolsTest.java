/*
 * One Robolectric test walks the maths tools of unit 5001 of book 50, from the catalogue tool view
 * to the unit's end screen. SXCatalogueToolView fills the unit's tool row from the StubServer's
 * data in the background. The free tool starts the title screen, whose next button leads to
 * CompleteUnit with the following unit as nextdata. There a tap by a non-VIP shows the pay menu.
 * The test sets math_content and tool_cur_uid in shared preferences before the code that reads
 * them runs.
 */
package com.pridero.xxsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.xxsx.course.activity.CompleteUnit;
import com.pridero.xxsx.course.bean.BooksOldBean;
import com.pridero.xxsx.course.widget.SXCatalogueToolView;
import com.pridero.xxsx.mathtools.activity.title;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/** The maths tools under the units of a TB maths book: free tool, its unit, the maths screen, the unit's end. */
@RunWith(RobolectricTestRunner.class)
public class MathToolsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aFreeToolOpensItsUnitAndTheUnitsEndOffersTheNextOneToANonVip() {
        for (String root : SdCardInfo.getInstance().getSdCardsList()) {
            // With Robolectric's 4096-byte StatFs blocks, 100,000 available blocks give
            // 409,600,000 bytes; every root in the list gets the same figures.
            ShadowStatFs.registerStats(root, 100_000, 100_000, 100_000); // 400 MB free
        }
        SharePreferenceUtils.setString(MyApplication.mContext, "math_content", "sxcontent/");
        // A plain Activity hosts the tool view and records the activities started from it.
        Activity catalogue = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> payMenus = new ArrayList<>();
        SXCatalogueToolView.getInstance().destory();
        // payMenus::add collects each pay menu view the tool view hands back, so the test can
        // count them.
        LinearLayout unit1 = (LinearLayout) SXCatalogueToolView.getInstance().getToolView(catalogue, "第一单元", "50", "5001", "1", 0, 0, "", payMenus::add);
        LinearLayout tools = unit1.findViewById(R.id.ll_sx_catalogue_toolitem);
        // The tools come from the server in the background; Wait.until polls until both rows are
        // added.
        Wait.until(() -> tools.getChildCount() == 2);
        assertEquals("认识1-5", ((TextView) tools.getChildAt(0).findViewById(R.id.tv_item_tools_title)).getText().toString());

        // The second tool is for VIPs: the pay menu; the first one is free.
        tools.getChildAt(1).performClick();
        // A tap on the VIP tool by a non-VIP gives exactly one pay menu.
        assertEquals(1, payMenus.size());
        tools.getChildAt(0).performClick();
        // peekNextStartedActivity waits without taking the intent off the queue; the next line
        // then takes it.
        Wait.until(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(title.class.getName(), open.getComponent().getClassName());
        // The Path extra ends in book 50, folder abb, unit 101.
        assertTrue(open.getStringExtra("Path").endsWith("/50/abb/101"));

        title screen = Robolectric.buildActivity(title.class, open).setup().get();
        assertEquals("数一数：○○○ 一共有几个圆？", ((TextView) screen.findViewById(R.id.tv_sx_title_topic)).getText().toString());
        // Three taps on next are expected to get past the unit's questions and start the unit's
        // end screen with unit 102 as nextdata.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.btn_sx_title_next).performClick();
        }
        Intent end = shadowOf(screen).getNextStartedActivity();
        assertEquals("102", ((BooksOldBean.DataBean.AllUnitBean) end.getSerializableExtra("nextdata")).getUid());

        // The controller is kept so the screen can be paused and stopped further down.
        ActivityController<CompleteUnit> controller = Robolectric.buildActivity(CompleteUnit.class, end).setup();
        CompleteUnit complete = controller.get();
        TextView next = complete.findViewById(R.id.completeunit_5);
        assertEquals("5以内的加法", next.getText().toString());
        next.performClick();
        // Not a VIP: the pay menu, not the next unit; it stays open while the pupil pays.
        assertNotNull(complete.findViewById(com.example.library2019.R.id.tv_pay_msg));
        // tv_pay_msg above uses the library module's R, not the xxsx R used elsewhere; no screen
        // is expected to start.
        assertNull(shadowOf(complete).getNextStartedActivity());
        // Pausing and stopping the screen must not finish it while the pay menu is up.
        controller.pause().stop();
        assertFalse(complete.isFinishing());

        // After the last unit the book is done (tag "0"); that mark does not stay on it as the next of unit 103.
        SharePreferenceUtils.setString(MyApplication.mContext, "tool_cur_uid", "104");
        // Reads the static mainTitleInterface after the title screen above was built; current unit
        // 104 gives tag "0", the book-done mark.
        assertEquals("0", title.mainTitleInterface.nextPageData().getTag());
        SharePreferenceUtils.setString(MyApplication.mContext, "tool_cur_uid", "103");
        // Unit 103's next page has no tag, so the "0" from the call before does not carry over.
        assertNull(title.mainTitleInterface.nextPageData().getTag());
    }
}
