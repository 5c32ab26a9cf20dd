/*
 * Shows a WritingListView for the grade in the launching Intent, backed by a WritingListPresenter,
 * and keeps its VIP display in step with the global Constant.IsVip. onCreate records the current
 * status in beforeSkipVip and starts a VIP check; when the check reports a different status, the
 * global and beforeSkipVip are updated, ContentCheckUtils.check runs, and refreshData redraws the
 * VIP markers and the list. Results from other activities can rerun the check, close the purchase
 * menu held in the inherited payBoxMenu field, or, for request 80, compare the saved status with
 * the current global to decide on a refresh. The back key closes an open menu first.
 */
package com.obvovik.chinese.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.obvovik.chinese.R;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.chinese.presenter.WritingListPresenter;
import com.obvovik.chinese.view.WritingListView;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WritingListActivity extends BasePayActivity {

    private WritingListView writingView;
    /**
     * Holds the VIP status this screen last saw; the request-80 result compares it with
     * Constant.IsVip to detect a change made while another screen was open.
     */
    private boolean beforeSkipVip;
    private CheckVipUtils checkVipUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //状态栏设为白色
        StatusBarUtil.setTransparentBar(this, getResources().getColor(R.color.ffffff), 0);

        // Only tablets request an orientation here; on other devices this leaves the orientation
        // unchanged.
        if(Constant.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        }
        // The grade defaults to 1 when the extra is missing.
        int g = getIntent().getIntExtra("grade", 1);
        // Title clicks are ignored by this handler; the view can still close the screen through
        // finishActivity.
        writingView = new WritingListView(this, g, new TitleClickInterface() {

            @Override
            public void OnClick(View v) {

            }

            @Override
            public void finishActivity() {
                WritingListActivity.this.finish();
            }
        }, new ShowPayMenuInterFace() {
            @Override
            public void showPayMenu() {
                // The menu reference is kept in payBoxMenu so the back key and the result handler
                // can close it; a second call replaces it.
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
                        // Clearing the field when the menu closes itself keeps the back key from
                        // dismissing a menu that is already gone.
                        payBoxMenu = null;
                    }

                    @Override
                    public void listItemClick(HashMap<String, PayBean.PayxmlBean> VipMapData, ArrayList<String> VipTitle, int PayCheckTag) {

                    }
                });
            }
        });
        setContentView(writingView);
        // No reference to the presenter is kept by this activity.
        new WritingListPresenter(writingView);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // beforeSkipVip is updated along with the global, so a later request-80 result
                // sees no difference for this change and does not refresh a second time.
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    beforeSkipVip = isVip;
                    ContentCheckUtils.check(WritingListActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            refreshData();
                        }
                    });
                }
            }
        });
        // The baseline is taken from the global before the check starts, so request 80 has a value
        // to compare against even if the callback never reports a change.
        beforeSkipVip = Constant.IsVip;
        checkVipUtils.checkVip();
    }


    /**
     * Codes 14, 15 and 16 always store "isweek" as "0", recheck VIP and close the menu; 17 does so
     * only when HuifuST is 1; 80 may refresh; 18 with result code 41 only closes the menu.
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

            try {
                // A missing extra reads as -1 and skips the steps; a null data Intent throws
                // inside the try and is ignored.
                int HuifuST = data.getIntExtra("HuifuST", -1);
                if (HuifuST == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 80) {
            // Example: the list opened with IsVip false, so beforeSkipVip is false; if the global
            // became true while the other screen was open, the values differ and the list
            // refreshes after the content check. beforeSkipVip itself is not updated here.
            if (beforeSkipVip != Constant.IsVip) {
                    ContentCheckUtils.check(WritingListActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            refreshData();
                        }
                    });
            }
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }

    }

    /**
     * Updates the VIP markers before reloading the data; both the VIP callback and the request-80
     * path end here.
     */
    private void refreshData() {
        writingView.refreshVip();
        writingView.refreshData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a menu open, back is consumed by returning true; otherwise the default handling
            // runs.
            if (payBoxMenu != null) {
                setPayBoxMenuDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check makes repeated calls harmless, and resetting the field marks that no menu is
     * open.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }


}
