/*
 * Robolectric tests of SettingActivity, built through open() with the clearCache and learningCard
 * extras. opens() taps a row and returns the class name of the activity that tap started. It takes
 * the intent off Robolectric's queue, so each call sees only its own tap. A signed-in user comes
 * from 10001 in /no_err; the signed-out test writes no user.
 */
package com.pridero.library2019.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: what each row opens, the rows the extras hide, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open(boolean clearCache, boolean learningCard) {
        // Passing false for both extras gives the layout expected from the home screen, where the
        // card and cache rows are hidden.
        Intent intent = new Intent().putExtra("clearCache", clearCache).putExtra("learningCard", learningCard);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** The screen a tap on the row starts (its class name). */
    private static String opens(Activity from, int row) {
        from.findViewById(row).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next tap's
        // check doesn't see this one; null means the tap started nothing, and opens() then returns
        // null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        FileUtils.writeStringFilePath("10001", "/no_err");
        // The number written to /tu_err is what the user row is expected to show, as the next
        // assertion checks.
        FileUtils.writeStringFilePath("13800138000", "/tu_err");
        // Both extras are true, so the card row is visible and can be tapped.
        SettingActivity settings = open(true, true);
        assertEquals("13800138000", ((TextView) settings.findViewById(R.id.tv_setting_user)).getText().toString());
        assertEquals(PurchasedCoursesActivity.class.getName(), opens(settings, R.id.tv_setting_purchased));
        assertEquals(MyCouponActivity.class.getName(), opens(settings, R.id.tv_setting_coupon));
        assertEquals(LearningCardsActivity.class.getName(), opens(settings, R.id.tv_setting_card));
    }

    @Test
    public void signedOutTheUserRowSignsInAndTheHomeScreensExtrasHideCardAndCache() {
        SettingActivity settings = open(false, false);
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_card).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_cache).getVisibility());
        // The sign-out row is hidden as well, since no user is written in this test.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_logout).getVisibility());
        // Signed out, the user row leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), opens(settings, R.id.ll_setting_user));
        // purchases belong to a user: the sign-in comes first
        assertEquals(LoginActivity.class.getName(), opens(settings, R.id.tv_setting_purchased));
    }

    @Test
    public void signingOutForgetsTheUser() {
        FileUtils.writeStringFilePath("10001", "/no_err");
        // False extras hide only the card and cache rows; the sign-out row is expected to show
        // because a user is set.
        SettingActivity settings = open(false, false);
        settings.findViewById(R.id.tv_setting_logout).performClick();
        // Sign-out asks first; the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted to the main looper before the stored id and the label
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ProjectInfo.getUserId());
        assertEquals("未登录，点击登录", ((TextView) settings.findViewById(R.id.tv_setting_user)).getText().toString());
    }
}
