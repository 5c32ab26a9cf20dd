/*
 * Hosts a WritingDetailView for the grade and position taken from the launching Intent, links a
 * WritingDetailPresenter to it, and lets the view open a purchase menu whose handle is kept in the
 * inherited payBoxMenu field. Results from other activities may set the "isweek" preference to
 * "0", rerun the VIP check and close that menu. The CheckVipUtils callback writes the new status
 * into the global Constant.IsVip and, only when it differs, runs ContentCheckUtils.check before
 * reloading the view. The back key closes an open menu instead of leaving the screen.
 */
package com.obvovik.chinese.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.obvovik.chinese.R;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.chinese.presenter.WritingDetailPresenter;
import com.obvovik.chinese.view.WritingDetailView;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WritingDetailActivity extends BasePayActivity {
    private WritingDetailView writingView;
    private CheckVipUtils checkVipUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS brings back a normal status bar with
        // the layout kept below it, so the white status bar set next is actually visible.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //状态栏设为白色
        StatusBarUtil.setTransparentBar(this, getResources().getColor(R.color.ffffff), 0);

        // Devices that Constant.isPad reports as tablets are locked to landscape; all others are
        // locked to portrait.
        if(Constant.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        // Both extras default to 0 when absent, and the same g and position go to the view and the
        // presenter so both work on the same entry.
        int g = getIntent().getIntExtra("grade", 0);
        int position = getIntent().getIntExtra("loadPosition", 0);
        // Inside this anonymous class, this.finishActivity() calls the interface's own method,
        // which finishes the enclosing activity through WritingDetailActivity.this; clicks on any
        // id other than titleleft or titleright fall through the switch and do nothing.
        writingView = new WritingDetailView(this, g, position, new TitleClickInterface() {
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.titleleft:
                        this.finishActivity();
                        break;
                    case R.id.titleright:
                        writingView.showNav();
                        break;
                }
            }

            public void finishActivity() {
                WritingDetailActivity.this.finish();
            }
        }, new ShowPayMenuInterFace() {
            @Override
            public void showPayMenu() {
                // The shown menu is stored in payBoxMenu so the back key and the result handler
                // can find and close it; a second call replaces the stored reference.
                payBoxMenu = PayBoxMenuManager.makeMenu(writingView, "", "ywonly", "1.0").show();
                payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                    @Override
                    public void restore() {

                    }

                    @Override
                    public void tipAlert() {

                    }

                    @Override
                    public void dismissPay() {
                        // Clearing the field when the menu closes itself stops the back key from
                        // trying to dismiss a menu that is already gone.
                        payBoxMenu = null;
                    }

                    @Override
                    public void listItemClick(HashMap<String, PayBean.PayxmlBean> VipMapData, ArrayList<String> VipTitle, int PayCheckTag) {

                    }
                });
            }
        });
        // -1 is MATCH_PARENT, so the view fills the window in both directions.
        writingView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(writingView);
        // No reference to the presenter is kept by this activity.
        new WritingDetailPresenter(writingView, g, position);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // Work happens only on a change: with IsVip false and a reported true, the global
                // becomes true and the view reloads once ContentCheckUtils calls finish; an
                // unchanged status does nothing.
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(WritingDetailActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            writingView.refreshData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Request codes 14, 15 and 16 take the same three steps every time; 17 takes them only when
     * the result carries HuifuST equal to 1; 18 with result code 41 only closes the menu; any
     * other code does nothing beyond the super call.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

            // A missing extra reads as -1 and skips the steps; a null data Intent throws inside
            // the try and the exception is ignored.
            try {
                int HuifuST = data.getIntExtra("HuifuST", -1);
                if (HuifuST == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a menu open, back is consumed by returning true so it only closes the menu;
        // otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payBoxMenu != null) {
                setPayBoxMenuDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check makes repeated calls harmless, and resetting the field to null marks that no
     * menu is open.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

}
