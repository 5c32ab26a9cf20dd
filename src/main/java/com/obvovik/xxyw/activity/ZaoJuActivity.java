/*
 * Hosts a ZaoJuView built from the bid, nid and title intent extras, wires a ZaoJuPresenter to it
 * and checks VIP status when created. The title's left button closes the screen and its right
 * button opens the view's navigation. When the view requests payment, the menu is shown and kept
 * in the inherited payBoxMenu field until it closes itself, the back key dismisses it, or a
 * payment result does. A VIP result that differs from the shared Constant.IsVip is written back
 * and followed by a content check and a navigation reload.
 */
package com.obvovik.xxyw.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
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
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.presenter.ZaoJuPresenter;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.widget.ZaoJuView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZaoJuActivity extends BasePayActivity {
    private ZaoJuView zaoJuView;
    private CheckVipUtils checkVipUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cleared fullscreen bit takes effect only once the attributes are set back on the
        // window.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // The status bar is made translucent after the translucent flag was cleared above; no
        // status bar color is set here.
        StatusBarUtil.setTranslucentStatus(this);
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Missing extras come back as null and are passed to the view and presenter unchanged.
        String bid = getIntent().getStringExtra("bid");
        String nid = getIntent().getStringExtra("nid");
        String cname = getIntent().getStringExtra("title");

        zaoJuView = new ZaoJuView(this, nid, cname, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                // The left title button closes the screen and the right one opens navigation;
                // other ids are ignored.
                if (v.getId() == R.id.titleleft) {
                    finish();
                } else if (v.getId() == R.id.titleright) {
                    zaoJuView.showNav();
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }
        }, new ShowPayMenuInterFace() {
            @Override
            public void showPayMenu() {
                // XX_FROM_GDKC selects the menu tag; the returned menu is kept so that later
                // handlers can dismiss it.
                payBoxMenu = Constants.XX_FROM_GDKC ?
                        PayBoxMenuManager.makeMenu(zaoJuView, "", "YW", "1.0").show() :
                        PayBoxMenuManager.makeMenu(zaoJuView, "", "ywonly", "1.0").show();
                payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                    @Override
                    public void dismissPay() {
                        // The menu closed on its own; clearing the field lets back handling fall
                        // through to the default.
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
        setContentView(zaoJuView);
        // Created for its constructor's effect on the view; no reference is kept.
        new ZaoJuPresenter(zaoJuView, bid, nid);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        // Registered before checkVip() runs so the result reaches this callback.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // A result equal to the shared flag does nothing; a change updates the static
                // Constant.IsVip, then reloads navigation data once the content check finishes.
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(ZaoJuActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            zaoJuView.requestNavData();
                        }
                    });
                }
            }
        });
        checkVipUtils.checkVip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 14, 15 and 16 share one path: the isweek preference is set to "0", VIP is
        // rechecked and the pay menu is closed.
        if (requestCode == 14) {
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
                // -1 is the default when the extra is absent, so only an explicit 1 proceeds; a
                // null data intent throws and is silently caught.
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
            // Code 18 closes the menu only for result code 41, without a VIP recheck.
            if (41 == resultCode) {
                setPayBoxMenuDismiss();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open pay menu takes the back press and is closed; with none open, the default back
        // behavior applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check lets this run when no menu is open, and the field is cleared so the menu is
     * dismissed at most once.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }
}
