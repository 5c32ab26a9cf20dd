/*
 * Hosts a ShengZiView built from the bid, nid and title intent extras, attaches a ShengZiPresenter
 * to it and runs a VIP check when created. When the view asks for payment, the pay menu is shown
 * and kept in the inherited payBoxMenu field, which the back key and payment results both dismiss.
 * A VIP result that differs from the shared Constant.IsVip is written back and followed by a
 * content check and a navigation reload. A RESULT_OK return under REQUESTCODE_TINGXIE advances the
 * view, running the content check first if VIP status changed in the meantime.
 */
package com.obvovik.xxyw.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.presenter.ShengZiPresenter;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.widget.ShengZiView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShengZiActivity extends BasePayActivity {
    private ShengZiView shengZiView;
    private CheckVipUtils checkVipUtils;
    /**
     * VIP status this activity last acted on; when a REQUESTCODE_TINGXIE result arrives it is
     * compared with Constant.IsVip to decide whether a content check must run before advancing.
     */
    private boolean beforeSkipVip;
    /**
     * Public request code; only a RESULT_OK return carrying it moves the view on through next().
     */
    public static final int REQUESTCODE_TINGXIE = 2001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Masks out the fullscreen bit; the change reaches the window only when the attributes are
        // set back on the next line.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        // Translucent status has to be off for the solid status bar color set below to show.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.a35a6f2));

        // Tablets are locked to landscape, every other device to portrait.
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // getStringExtra returns null for an absent key, so these may be null and are passed on
        // unchanged.
        String bid = getIntent().getStringExtra("bid");
        String nid = getIntent().getStringExtra("nid");
        String cname = getIntent().getStringExtra("title");

        shengZiView = new ShengZiView(this, nid, cname, new ShowPayMenuInterFace() {
            @Override
            public void showPayMenu() {
                // Constants.XX_FROM_GDKC picks between the two menu tags, both anchored on the
                // view with version 1.0; the shown menu is stored so the back key and result
                // handlers can dismiss it.
                payBoxMenu = Constants.XX_FROM_GDKC ?
                        PayBoxMenuManager.makeMenu(shengZiView, "", "YW", "1.0").show() :
                        PayBoxMenuManager.makeMenu(shengZiView, "", "ywonly", "1.0").show();
                payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                    @Override
                    public void dismissPay() {
                        // The menu closed on its own, so the reference is cleared and onKeyDown
                        // falls through to normal back handling.
                        payBoxMenu = null;
                    }

                    @Override
                    public void restore() {
                    }

                    @Override
                    public void listItemClick(HashMap<String, PayBean.PayxmlBean> f_nameHashMap, ArrayList<String> f_price, int position) {
                    }

                    @Override
                    public void tipAlert() {

                    }
                });
            }
        });
        setContentView(shengZiView);
        // No reference is kept; the presenter is created only for what its constructor wires to
        // the view.
        new ShengZiPresenter(shengZiView, bid, nid);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        // The callback is registered before checkVip() so the result is not missed.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // Only a change acts: the shared flag and beforeSkipVip are updated, then
                // navigation data is reloaded after the content check finishes; an unchanged
                // result does nothing.
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    beforeSkipVip = isVip;
                    ContentCheckUtils.check(ShengZiActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            shengZiView.requestNavData();
                        }
                    });
                }
            }
        });
        // Recorded before the check starts so that a changed result from the callback overwrites
        // it, not the other way round.
        beforeSkipVip = Constant.IsVip;
        checkVipUtils.checkVip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_TINGXIE && resultCode == Activity.RESULT_OK) {
            // Example: entered as non-VIP and became VIP while away; the flags differ, so the
            // content check runs and next() happens in its finish callback instead of immediately.
            if (beforeSkipVip != Constant.IsVip) {
                ContentCheckUtils.check(this, new ContentCheckUtils.ContentCheckCallBack() {
                    @Override
                    public void finish() {
                        shengZiView.next();
                    }
                });
            } else {
                shengZiView.next();
            }
        } else if (requestCode == 14) {
            // Request codes 14, 15 and 16 are handled identically: reset the isweek preference to
            // "0", recheck VIP status and close the pay menu.
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 17) {
            try {
                // A missing extra yields -1, so only an explicit 1 proceeds; a null data intent
                // throws, and the empty catch makes that case a no-op.
                int st = data.getIntExtra("HuifuST", -1);
                if (st == 1) {// 代表支付页面返回时支付成功了
                    SharePreferenceUtils.setString(this,
                            "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();

                }
            } catch (Exception ex) {

            }

        } else if (requestCode == 18) {
            // For code 18, only result code 41 closes the menu, and VIP is not rechecked.
            if (41 == resultCode) {
                setPayBoxMenuDismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open pay menu and consumes the key; with no menu open, the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check makes repeated calls no-ops, and clearing the field means the menu is
     * dismissed at most once.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }
}
