/*
 * Robolectric checks three purchase screens against the StubServer, which is started once for the
 * whole class. A test that needs a signed-in user writes 10001 to /no_err. It then builds the
 * activity and uses Wait.until to run the main looper until the server's reply has filled the list
 * or shown a toast. Rows are read through the adapter by text(), so the assertions don't depend on
 * which rows are laid out.
 */
package com.pridero.library2019.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.utils.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Wait;

/** What the server holds for user 10001: purchased courses (none in force), coupons; cards are refused. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @BeforeClass
    public static void server() {
        // Runs before the first test of the class, so all three tests share one running server.
        StubServer.start();
    }

    /** The text of a view of row i of a list. */
    private static String text(RecyclerView list, int i, int id) {
        // Builds a fresh holder of row i's view type and binds it directly, so the text comes from
        // the adapter's data even if the RecyclerView never laid that row out; an id missing from
        // that row's layout makes findViewById give null and the read throw.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void purchasedCoursesShowTheUsersCoursesNoneInForce() {
        // The user id goes to /no_err before the screen is built; the list is then expected to
        // hold this user's courses.
        FileUtils.writeStringFilePath("10001", "/no_err");
        PurchasedCoursesActivity screen = Robolectric.buildActivity(PurchasedCoursesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_courses);
        // The rows arrive in the background; Wait.until fails after 30 seconds if the adapter
        // never reaches two.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小学语文同步课堂（三年级）", text(list, 0, R.id.tv_course_name));
        // Both rows carry the expired state text, which is the "none in force" of the test name.
        assertEquals("已过期", text(list, 0, R.id.tv_course_state));
        assertEquals("已过期", text(list, 1, R.id.tv_course_state));
        // The no-data panel is expected to stay hidden once the list has rows.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void couponsShowTheUsableOnesThenTheDividerThenTheUsedUp() {
        FileUtils.writeStringFilePath("10001", "/no_err");
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_coupon);
        // Four rows: usable coupons at 0 and 1, the divider at 2 and a used-up coupon at 3; row 2
        // is read through tv_coupon_divider, so its view type must give a layout holding that id.
        Wait.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("新学期优惠券", text(list, 0, R.id.tv_coupon_name));
        assertEquals("暑期优惠券", text(list, 1, R.id.tv_coupon_name));
        assertEquals("—— 以下优惠券已失效 ——", text(list, 2, R.id.tv_coupon_divider));
        assertEquals("已失效", text(list, 3, R.id.tv_coupon_state));
    }

    @Test
    public void aLearningCardIsRefusedAndNeedsASignedInUser() {
        // No user file is written before the first tap, so activation is expected to stop at the
        // sign-in dialog.
        LearningCardsActivity screen = Robolectric.buildActivity(LearningCardsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_card)).setText("8888 0000 1234");
        screen.findViewById(R.id.btn_activation).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is only readable from its Robolectric shadow, taken with
        // Shadow.extract.
        assertEquals("未登录", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(login)).getTitle().toString());

        // With the user now set, the same tap is expected to reach the server, which refuses the
        // card; the toast is polled because the reply comes back in the background.
        FileUtils.writeStringFilePath("10001", "/no_err");
        screen.findViewById(R.id.btn_activation).performClick();
        Wait.until(() -> "卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is expected to stay open after the refusal.
        assertFalse(screen.isFinishing());
    }
}
