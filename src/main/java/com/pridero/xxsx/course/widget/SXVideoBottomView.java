/*
 * A vertical panel under the maths video. setData stores one lesson's ids, clears the panel and
 * rebuilds it as a title plus the tool view SXCatalogueToolView builds for the lesson's unit. A
 * locked tool asks for the pay menu through showVipBox, which keeps that menu in payBoxMenu until
 * it closes. onActivityResult is the way back in: after a payment, login or restore it closes the
 * menu and starts a VIP check. The check's callback stores the result in Constant.IsVip and runs
 * setData again with the stored values.
 */
package com.pridero.xxsx.course.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.R;
import com.pridero.xxsx.tools.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数学视频下方的扩展区：当前课时的标题和本单元的数学工具（SXCatalogueToolView）。
 * The maths twin of YWVideoBottomView (Chinese) and VPFuction (English). A locked tool opens the pay
 * menu; the players hand their activity results (pay 14-18) to onActivityResult, which checks the VIP
 * state again and redraws the tools.
 */
public class SXVideoBottomView extends LinearLayout {

    private Activity mActivity;
    private PayBoxMenuManager payBoxMenu;
    private CheckVipUtils checkVipUtils;

    private String bid;
    private String nid;
    private String pid;
    private String childTitle;
    private int unitPosition;

    public SXVideoBottomView(Activity activity) {
        super(activity);
        mActivity = activity;
        setOrientation(VERTICAL);
        int padding = UIUtils.dip2px(activity, 15);
        setPadding(padding, UIUtils.dip2px(activity, 10), padding, UIUtils.dip2px(activity, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // checkVip is started only from onActivityResult, after the player has called setData, so
        // the ids the callback replays are already stored.
        checkVipUtils = new CheckVipUtils(activity, "kid_sx");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // Constant inherits this static field from Constants, so code reading
                // Constants.IsVip sees the same value.
                Constant.IsVip = isVip;
                // 会员状态可能变了，重新画工具（免费/会员角标）
                setData(bid, nid, pid, childTitle, unitPosition);
            }
        });
    }

    /**
     * Fills the panel for one lesson and returns this view (the players add it, and forward their
     * results to it when it is an SXVideoBottomView).
     */
    public View setData(String bid, String nid, String pid, String childTitle, int unitPosition) {
        // The arguments are stored before drawing so the VIP callback can redraw the same lesson.
        this.bid = bid;
        this.nid = nid;
        this.pid = pid;
        this.childTitle = childTitle;
        this.unitPosition = unitPosition;
        // Clears the previous title and tools; without this, each redraw would append a second
        // set.
        removeAllViews();

        TextView title = new TextView(mActivity);
        title.setText(childTitle);
        title.setTextColor(getResources().getColor(R.color.sx_video_bottom_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(0, 0, 0, UIUtils.dip2px(mActivity, 8));
        addView(title);

        // 子课时的pid是所在单元的nid；单元本身的pid为"0"（与目录的工具行一致）
        String unitId = (TextUtils.isEmpty(pid) || "0".equals(pid)) ? nid : pid;
        // Example: a child lesson with nid "530101" and pid "5301" passes "5301", and a unit with
        // pid "0" passes its own nid. The tool view's callback is used only to open the pay menu.
        View tools = SXCatalogueToolView.getInstance().getToolView(mActivity, childTitle, bid, unitId, "", unitPosition, 0, "",
                new SXCatalogueToolView.CallBack() {
                    @Override
                    public void showPayMenu(View view) {
                        showVipBox();
                    }
                });
        addView(tools, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void showVipBox() {
        String fu = Constants.XX_FROM_GDKC ? "SX" : "sxonly";
        // The shown menu is kept so setPayBoxMenuDismiss can close it from onActivityResult.
        // dismissPay clears the reference when the menu closes by itself, so no later dismiss goes
        // to a closed menu.
        payBoxMenu = PayBoxMenuManager.makeMenu(this, "", fu, "1.0").show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void dismissPay() {
                payBoxMenu = null;
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> data, ArrayList<String> keysList, int index) {
            }

            @Override
            public void tipAlert() {
            }

            @Override
            public void restore() {
            }
        });
    }

    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    /**
     * 支付(14)、登录(15/16)之后重新检查会员；恢复购买(17)只在HuifuST为1时；18只关闭支付框。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 17 counts only when the result Intent carries HuifuST 1; with a null Intent or
        // any other value, nothing happens. For 14 to 16 the result code is not looked at.
        if (requestCode == 14 || requestCode == 15 || requestCode == 16
                || (requestCode == 17 && data != null && data.getIntExtra("HuifuST", -1) == 1)) {
            // Written to the shared preferences file, so every package reading "isweek" sees the
            // reset.
            SharePreferenceUtils.setString(mActivity, "isweek", "0");
            setPayBoxMenuDismiss();
            checkVipUtils.checkVip();
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }
    }
}
