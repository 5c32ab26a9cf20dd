/*
 * Shows the finish screen and lets the user move on only with VIP status: a VIP user returns
 * RESULT_OK, while others get a payment menu whose flow reports back through onActivityResult.
 * After request codes 14, 15 or 16, or 17 carrying HuifuST 1, the stored "isweek" preference is
 * reset and VIP status is rechecked. If the status has changed, Constant.IsVip is updated and
 * ContentCheckUtils.check runs. The payBoxMenu reference is cleared whenever the menu goes away,
 * so onKeyDown can tell whether Back should close the menu or the screen.
 */
package com.obvovik.xxyw.activity;

import android.app.Activity;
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
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.widget.FinishView;

import java.util.ArrayList;
import java.util.HashMap;

public class EndActivity extends BasePayActivity {

    private CheckVipUtils checkVipUtils;
    private FinishView finishView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消全屏显示
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen bit so the translucent status bar set next is visible.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        finishView = new FinishView(this, new FinishView.FinishInfa() {
            @Override
            public void click(View v) {
                if (v.getId() == R.id.tv_next) {
                    if (Constant.IsVip) {
                        EndActivity.this.setResult(Activity.RESULT_OK);
                        EndActivity.this.finish();
                    } else {
                        // The product code passed to the menu depends on Constants.XX_FROM_GDKC;
                        // both calls use an empty first string and "1.0".
                        if (Constants.XX_FROM_GDKC) {
                            payBoxMenu = PayBoxMenuManager.makeMenu(finishView, "", "YW", "1.0").show();
                        } else {
                            payBoxMenu = PayBoxMenuManager.makeMenu(finishView, "", "ywonly", "1.0").show();
                        }
                        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                            @Override
                            public void restore() {

                            }

                            @Override
                            public void dismissPay() {
                                // Clearing the field lets onKeyDown and setPayBoxMenuDismiss see
                                // that no menu is open.
                                payBoxMenu = null;
                            }

                            @Override
                            public void listItemClick(HashMap<String, PayBean.PayxmlBean> stringPayxmlBeanHashMap, ArrayList<String> listTeacher, int select) {

                            }

                            @Override
                            public void tipAlert() {

                            }
                        });
                    }
                } else if (v.getId() == R.id.layout_phone) {
                    EndActivity.this.setResult(Activity.RESULT_CANCELED);
                    EndActivity.this.finish();
                }

            }
        });
        setContentView(finishView);
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean vip) {
                // This is true only when the fresh result differs from the cached flag. For
                // example, IsVip false and vip true gives !false == true, so
                // ContentCheckUtils.check runs once per change.
                if (!Constant.IsVip==vip) {
                    Constant.IsVip = vip;
                    ContentCheckUtils.check(EndActivity.this, null);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 14, 15 and 16 are handled alike: reset isweek to "0", recheck VIP and
        // close the menu.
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
            // data can be null here; the resulting exception is swallowed and the result ignored,
            // as is any HuifuST other than 1.
            try {
                int HuiFuST = data.getIntExtra("HuifuST", -1);
                if (HuiFuST == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 18) {
            // Only result code 41 closes the menu, and VIP is not rechecked.
            if (resultCode == 41) {
                setPayBoxMenuDismiss();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a menu is open, Back closes only the menu and consumes the key; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does nothing when no menu is open. Nulling the field keeps a second call from dismissing the
     * same menu again.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

}
