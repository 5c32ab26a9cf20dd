/*
 * Runs the two server checks against the stub server under Robolectric. A minimal BaseHomeActivity
 * subclass records the answer that its startup check passes to successFul. The first test parses
 * that JSON for the server time and coupon, and reads Constants.SCORE. The second calls
 * ContentCheckUtils.check directly and, once its callback fires, reads the four content paths it
 * saved in shared preferences.
 */
package com.pridero.library2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.example.library2019.R;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.pridero.library2019.base.BaseHomeActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Wait;

/** The startup and content checks against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckTest {

    /** A home screen: BaseHomeActivity runs the startup check and hands the answer to successFul. */
    public static class Home extends BaseHomeActivity {
        /**
         * Stays null until successFul runs, which is the condition the test polls for.
         */
        String answer;

        @Override
        protected int getLayoutId() {
            // The home screen borrows the library's dialog layout; the test reads no views from
            // it.
            return R.layout.dialog_custom;
        }

        @Override
        protected void successFul(String msg) {
            answer = msg;
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theStartupCheckGivesTheHomeScreenTheServerTimeScoreAndCoupon() throws Exception {
        // SCORE is cleared first so the "0" asserted later can only come from this startup check.
        Constants.SCORE = "";
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Wait.until(() -> home.answer != null);
        JSONObject json = new JSONObject(home.answer);
        assertTrue(json.getLong("timestp") > 0);
        assertEquals("0", Constants.SCORE);
        assertEquals("1", json.getJSONObject("ticket").getString("mid"));
    }

    @Test
    public void theContentCheckStoresTheFourContentPaths() {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        ContentCheckUtils.check(MyApplication.mContext, () -> done[0] = true);
        Wait.until(() -> done[0]);
        // Each key is read with an empty default, so a path the check did not save fails the
        // comparison instead of throwing.
        assertEquals("getnav", SharePreferenceUtils.getString(MyApplication.mContext, "url", ""));
        assertEquals("ywfw", SharePreferenceUtils.getString(MyApplication.mContext, "ywfw_path", ""));
        assertEquals("sxcontent/", SharePreferenceUtils.getString(MyApplication.mContext, "math_content", ""));
        assertEquals("getnav_sx", SharePreferenceUtils.getString(MyApplication.mContext, "url_sx", ""));
    }
}
