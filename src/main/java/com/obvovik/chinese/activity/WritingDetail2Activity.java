/*
 * Hosts the writing detail view for a grade, which arrives in the intent together with a load
 * position, and ties the view to payment. The view asks for the pay menu through
 * ShowPayMenuInterFace; the activity shows at most one menu and closes it when a payment result
 * returns in onActivityResult. After payment results VIP status is checked again. A status change
 * updates Constant.IsVip, reruns the content check and refreshes the view.
 */
package com.obvovik.chinese.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obvovik.chinese.presenter.WritingDetailPresenter2;
import com.obvovik.chinese.view.WritingDetailView2;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 写字详情
 */

public class WritingDetail2Activity extends BasePayActivity {

    private WritingDetailView2 writingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit from the window flags and keeps the others, so the status
        // bar shows again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setTransparentBar(this, getResources().getColor(R.color.ffffff), 0);
        // Both extras default to 0 when absent.
        int grade = getIntent().getIntExtra("grade", 0);
        int hadProcess = getIntent().getIntExtra("loadPosition", 0);
        writingView = new WritingDetailView2(this, getSupportFragmentManager(), grade, hadProcess, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                int viewId = v.getId();
                // The left title button closes the screen; the right one opens the view's
                // navigation.
                if (viewId == R.id.titleleft) {      //返回
                    finishActivity();
                } else if (viewId == R.id.titleright) {    //导航
                    writingView.showNav();
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }
        }, new ShowPayMenuInterFace() {
            @Override
            public void showPayMenu() {
                    // The shown menu is kept so payment results can close it; dismissPay clears
                    // the reference when the user closes it. One menu at a time: a drag asks on every frame.
                    if (payBoxMenu != null) {
                        return;
                    }
                    payBoxMenu = PayBoxMenuManager.makeMenu(writingView, "", "ywonly", "1.0").show();
                    payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                        @Override
                        public void listItemClick(HashMap<String, PayBean.PayxmlBean> payxmlById, ArrayList<String> payIDList, int position) {

                        }

                        @Override
                        public void tipAlert() {

                        }

                        @Override
                        public void dismissPay() {
                            payBoxMenu = null;
                        }

                        @Override
                        public void restore() {

                        }
                    });
            }
        });
        writingView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(writingView);
        // The presenter is created with the view and the grade; this activity keeps no reference
        // to it.
        new WritingDetailPresenter2(writingView, grade);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean status) {
                // Only a change of VIP status triggers the content check and refresh; an unchanged
                // result does nothing.
                if (Constant.IsVip != status) {
                    Constant.IsVip = status;
                    ContentCheckUtils.check(WritingDetail2Activity.this, new ContentCheckUtils.ContentCheckCallBack() {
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
     * Assigned in onCreate; onActivityResult calls checkVip on it.
     */
    private CheckVipUtils checkVipUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 14, 15 and 16 are handled the same way: isweek is reset to 0, VIP status
        // is checked again and any open pay menu is closed.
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
            // The same steps run here only when the result carries HuifuST equal to 1; a null data
            // intent throws inside the try, and the result is then ignored.
            try {
                if (data.getIntExtra("HuifuST", -1) == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }

        } else if (requestCode == 18) {
            // Result code 41 only closes the pay menu, with no VIP check.
            if (resultCode == 41) {
                setPayBoxMenuDismiss();
            }
        }
    }

    /**
     * Clearing the reference after dismiss lets showPayMenu open a new menu later.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

}
