/*
 * Checks the VIP gate through CheckVipUtils and the pay flow that starts on the lesson-end screen.
 * Tapping next opens a pay menu whose plans load into a ListView, and the first plan starts
 * PayActivity for request 14. Scan pay then creates an order whose status is asked for after a
 * 61-second simulated countdown. PayApi.paid decides whether the stub server reports the order
 * paid, and it is reset to unpaid after every test. An unpaid order gives payStatus -1 and no
 * dialog. A paid one gives 12, closes the menu and offers a sign-in for request 16 that carries
 * the order number.
 */
package com.pridero.library2019.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library2019.R;
import com.obvovik.xxyw.activity.EndActivity;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.FileUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.PayApi;
import stubserver.StubServer;
import testsupport.Wait;

/** The VIP check, the pay menu a gated screen opens, and the payment it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PayMenuTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void unpaid() {
        // Tests share the static PayApi.paid, so resetting it here keeps one test's paid answer
        // from leaking into the next.
        PayApi.paid = (uid, what) -> false;
    }

    /**
     * Robolectric's application context, used for VIP checks made outside any activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Boolean checkVip(String cid) {
        // A boxed Boolean that starts at null, so the wait can tell "no answer yet" from a false
        // answer.
        Boolean[] answer = {null};
        new CheckVipUtils(ctx, cid).setCallBack(vip -> answer[0] = vip).checkVip();
        Wait.until(() -> answer[0] != null);
        return answer[0];
    }

    /** The lesson-end screen of the word tools; "下一课" needs VIP and opens the pay menu otherwise. */
    private EndActivity lessonEndWithMenu() {
        EndActivity end = Robolectric.buildActivity(EndActivity.class).setup().get();
        // tv_next is the next-lesson button; while unpaid it brings up the pay menu inside this
        // activity, where lv_pay is then found.
        end.findViewById(R.id.tv_next).performClick();
        ListView plans = end.findViewById(R.id.lv_pay);
        assertNotNull(plans);
        // The plans arrive from the server after the menu appears, so the adapter is polled until
        // it has rows.
        Wait.until(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        return end;
    }

    /** Taps the first plan and returns the payment screen it asks for (request 14). */
    private PayActivity payFirstPlan(EndActivity end) {
        ListView plans = end.findViewById(R.id.lv_pay);
        // performItemClick needs a row view, so the adapter builds one for position 0, and 0 is
        // passed as the row id.
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        ShadowActivity.IntentForResult pay = shadowOf(end).getNextStartedActivityForResult();
        // The payment screen is started for result with request 14, and payKey yw_year names the
        // first plan.
        assertEquals(14, pay.requestCode);
        assertEquals("yw_year", pay.intent.getStringExtra("payKey"));
        return Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
    }

    /** Scan pay: the order is made, and when its countdown ends it is asked for. */
    private static void payByScanning(PayActivity pay) {
        pay.findViewById(R.id.tv_pay_ewm).performClick();
        TextView order = pay.findViewById(R.id.tv_pay_order);
        Wait.until(() -> order.getText().toString().startsWith("订单号：PO"));
        // Idling the main looper for 61 simulated seconds runs the countdown's delayed work, which
        // then asks for the order's status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void theVipCheckSaysNoAndTheLessonEndOpensThePayMenuWithThePlans() {
        FileUtils.writeStringFilePath("10001", "/no_err");
        // the user's course is in the server's data, but nothing is paid
        assertFalse(checkVip("kid_yw"));

        EndActivity end = lessonEndWithMenu();
        ListView plans = end.findViewById(R.id.lv_pay);
        // The stub server returns two plans, the first named 语文会员一年.
        assertEquals(2, plans.getAdapter().getCount());
        TextView name = plans.getAdapter().getView(0, null, plans).findViewById(R.id.tv_name);
        assertEquals("语文会员一年", name.getText().toString());
        assertEquals("请选择要开通的课程", ((TextView) end.findViewById(R.id.tv_pay_msg)).getText().toString());

        end.findViewById(R.id.tv_pay_close).performClick();
        // Closing removes the menu view, so the lookup returns null rather than finding a hidden
        // view.
        assertNull(end.findViewById(R.id.pay_menu));
    }

    @Test
    public void aPaymentStaysUnpaidAndWeChatPayEndsInTheAppsMessage() {
        EndActivity end = lessonEndWithMenu();
        PayActivity pay = payFirstPlan(end);

        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // With the chat app absent, the confirm button only shows this toast and leaves the screen
        // open for scan pay.
        assertEquals("尚未安装微信，请使用扫码支付", ShadowToast.getTextOfLatestToast());

        payByScanning(pay);
        Wait.until(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_back).performClick();
        Intent result = shadowOf(pay).getResultIntent();
        // Back after an unpaid order returns payStatus -1; the default 0 would mean no status was
        // set.
        assertEquals(-1, result.getIntExtra("payStatus", 0));

        shadowOf(end).receiveResult(new Intent(end, PayActivity.class), 41, result);
        // Handing the unpaid result to the lesson-end screen opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPaidOrderClosesTheMenuAndOffersTheSignInThatBindsIt() {
        PayApi.paid = (uid, what) -> true; // test only: the stand-in answers paid
        EndActivity end = lessonEndWithMenu();
        PayActivity pay = payFirstPlan(end);
        payByScanning(pay);
        Wait.until(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        // 12 is the payStatus of a paid order; the pay screen finishes by itself once the
        // countdown's check answers paid.
        assertEquals(12, result.getIntExtra("payStatus", 0));

        shadowOf(end).receiveResult(new Intent(end, PayActivity.class), 41, result);
        // Idling lets the result handling run before the menu and the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(end.findViewById(R.id.pay_menu));
        // bought while signed out: the order number is kept and the sign-in will bind it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the sign-in for request 16, passing on the order number from
        // the payment result.
        ShadowActivity.IntentForResult login = shadowOf(end).getNextStartedActivityForResult();
        assertEquals(16, login.requestCode);
        assertEquals(result.getStringExtra("outTradeNo"), login.intent.getStringExtra("outTradeNo"));

        FileUtils.writeStringFilePath("10001", "/no_err");
        // With the order paid, the same VIP check for the same course now answers true.
        assertTrue(checkVip("kid_yw"));
    }
}
