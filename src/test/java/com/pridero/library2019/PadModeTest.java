package com.pridero.library2019;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.library2019.R;
import com.pridero.library2019.utils.CustomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone or pad layout: a large (or bigger) screen is a pad. */
@RunWith(RobolectricTestRunner.class)
public class PadModeTest {

    private Activity open(int phone, int pad) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomUtils.setPadMode(a, phone, pad);
        return a;
    }

    @Test
    public void aPhoneGetsThePhoneLayout() {
        Activity a = open(R.layout.dialog_custom, R.layout.layout_coupon);
        assertFalse(CustomUtils.isPad(a));
        assertNotNull(a.findViewById(R.id.tv_message));
        assertNull(a.findViewById(R.id.iv_coupon));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void aPadGetsThePadLayout() {
        Activity a = open(R.layout.dialog_custom, R.layout.layout_coupon);
        assertTrue(CustomUtils.isPad(a));
        assertNotNull(a.findViewById(R.id.iv_coupon));
        assertNull(a.findViewById(R.id.tv_message));
    }
}
