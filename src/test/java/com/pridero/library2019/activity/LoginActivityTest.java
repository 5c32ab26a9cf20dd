/*
 * Signs in by phone against the stub server. askCode types a phone, taps the code button and waits
 * until the code the server issued equals the one the screen stored, so a code typed later is
 * compared with the right value. A successful sign-in finishes with result 41 and loginST 1, and
 * saves the user id and files. After that, the home avatar opens settings, and a returned result
 * there uploads the learning record. The other tests check that a wrong code, a fixed code, an
 * address with no code sent and the chat-app sign-in all leave the user id empty.
 */
package com.pridero.library2019.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.library2019.R;
import com.obvovik.chinese.activity.MainActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.views.CustomDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.PayApi;
import stubserver.StubServer;
import testsupport.Wait;

/** Sign-in by phone and code against the stand-in server, and the paths that do not sign in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The code the sign-in screen got back from sendcode (what the pupil reads in the SMS). */
    private static String issued(LoginActivity login) {
        // mVerificationCode is private, so it is read by reflection; a missing field becomes an
        // AssertionError that fails the test rather than a null.
        try {
            Field f = LoginActivity.class.getDeclaredField("mVerificationCode");
            f.setAccessible(true);
            return (String) f.get(login);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the sign-in as the home screen does, types the phone and asks for a code. */
    private static LoginActivity askCode(String phone) {
        // A fresh screen is built on each call, so tests share no typed input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_verification_code).performClick();
        // Both conditions are needed: the server must have issued a code, and the screen must hold
        // that same code, or a sign-in typed right after could be checked against an empty or
        // older value.
        Wait.until(() -> PayApi.codeFor(phone) != null && PayApi.codeFor(phone).equals(issued(login)));
        return login;
    }

    private static String file(String rel) {
        // Resolves the relative path against the storage cards SdCardInfo lists and reads the
        // whole file as a string.
        return FileUtils.readFromFile(FileUtils.checkFilePath(rel, SdCardInfo.getInstance().getSdCardsList()));
    }

    @Test
    public void theIssuedCodeSignsThePhoneInAndSettingsShowTheUser() {
        LoginActivity login = askCode("13800138000");
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(PayApi.codeFor("13800138000"));
        login.findViewById(R.id.iv_login).performClick();
        Wait.until(login::isFinishing);

        // 41 is the result code set on success; loginST is 1 for a sign-in, while leaving without
        // one gives 0, as the wrong-code test shows.
        assertEquals(41, shadowOf(login).getResultCode());
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        assertEquals("10001", ProjectInfo.getUserId());
        // /tu_err holds the signed-in phone number.
        assertEquals("13800138000", file("/tu_err"));
        // the learning record the server holds for the user came down with the login
        assertTrue(file(Constants.FILE_HISTIME).contains("kid_yw"));

        // signed in, the home screen's avatar opens the settings
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the sign-in saved, the avatar opens settings, which then show the phone and a
        // visible logout entry.
        home.findViewById(com.obvovik.chinese.R.id.iv_ywmain_wd).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("13800138000", ((TextView) settings.findViewById(R.id.tv_setting_user)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting_logout).getVisibility());

        // after a result any screen sends the learning record back up
        Intent courses = new Intent(settings, PurchasedCoursesActivity.class);
        // Request code 1 answered with result 0 and no data: any returned result is enough to
        // start the upload.
        settings.startActivityForResult(courses, 1);
        shadowOf(settings).receiveResult(courses, 0, null);
        // The stub server's request log records the POST to upchengji; the test polls because the
        // upload runs in the background.
        Wait.until(() -> StubServer.log().contains("POST app-server.example /APP_/upchengji"));
        Wait.until(() -> !CustomDialog.isDialogShowing()); // the home's loading ends within this test
    }

    @Test
    public void aWrongCodeIsRefusedAndLeavingReportsNoSignIn() {
        LoginActivity login = askCode("13800138001");
        ((EditText) login.findViewById(R.id.et_verification_code)).setText("99999x");
        login.findViewById(R.id.iv_login).performClick();
        // The code check follows a server round trip, so the toast is polled for rather than read
        // at once.
        Wait.until(() -> "请填写正确的验证码！".equals(ShadowToast.getTextOfLatestToast()));
        // Counting toasts from here proves the second attempt shows exactly one new message.
        int before = ShadowToast.shownToastCount();
        assertFalse(login.isFinishing());
        assertEquals("", ProjectInfo.getUserId());

        // no fixed code stands in for the one sent
        ((EditText) login.findViewById(R.id.et_verification_code)).setText("1234");
        login.findViewById(R.id.iv_login).performClick();
        // The fixed code is refused at once, without waiting on the server, and the screen stays
        // open.
        assertFalse(login.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount() - before);

        login.findViewById(R.id.iv_back).performClick();
        // Back sets a result whose loginST is 0, the value for leaving without a sign-in.
        assertEquals(0, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
    }

    @Test
    public void anAddressNoCodeWasSentToIsNotSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ll_email switches the field to an address; no code is requested for it before the login
        // tap.
        login.findViewById(R.id.ll_email).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText("xiaoming@mail.example");
        login.findViewById(R.id.iv_login).performClick();
        // the empty code field matches no code sent
        assertEquals("请填写正确的验证码！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ProjectInfo.getUserId());
    }

    @Test
    public void weChatSignInEndsInTheNotInstalledMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in row is polled until visible before its button is tapped.
        Wait.until(() -> login.findViewById(R.id.ll_wx_login).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.iv_wx_login).performClick();
        Wait.until(() -> "尚未安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ProjectInfo.getUserId());
    }
}
