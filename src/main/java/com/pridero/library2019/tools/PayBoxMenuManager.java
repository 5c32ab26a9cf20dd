/*
 * Shows a pay menu as a full-screen overlay on the host activity and lists the purchasable plans
 * read from the pay file. makeMenu finds the activity behind the anchor view, and show inflates
 * the overlay, wires its buttons and starts the pay-file download. payHandler gets the download's
 * answer, falls back to the saved file, and calls showPlans, which fills payInfo and payKeys and
 * picks the grouped or plain adapter. choose turns a row index back into a plan id through payKeys
 * and opens the payment. menuView is non-null exactly while the menu is open, and both show and
 * the handler check it first.
 */
package com.pridero.library2019.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.activity.LearningCardsActivity;
import com.pridero.library2019.activity.LoginActivity;
import com.pridero.library2019.activity.PayActivity;
import com.pridero.library2019.activity.QueryOrdersActivity;
import com.pridero.library2019.adapter.VipAdapter;
import com.pridero.library2019.adapter.VipAdapterNew;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.bean.PayNewBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.oss.OssDownLoadAsyncTask;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pay menu a gated screen opens over itself (anchored to one of its views): the plans of the
 * product from the pay file (Pridero/pay/ + Constants.PAY_XML, fetched by OssDownLoadAsyncTask style
 * 2), in groups (VipAdapterNew) when the file has groups of this app version for the product, else
 * as the product's plain list (VipAdapter). A plan opens PayActivity (request 14); "恢复购买" opens
 * the login (request 15) without a user, else QueryOrdersActivity (request 17); "激活学习卡" opens
 * LearningCardsActivity (request 18). The host's BasePayActivity routes those results and closes
 * the menu; closing it calls PayCallback.dismissPay().
 */
public class PayBoxMenuManager {

    private final Activity mActivity;
    private final String product;
    private final String version;
    private PayCallback callback;
    /**
     * Non-null only while the overlay is attached; show, dismiss and payHandler use it as the open
     * flag.
     */
    private View menuView;
    private ListView mLvPay;
    private TextView mTvMsg;
    /**
     * Plan id to plan details, taken from the pay file's payxml map.
     */
    private HashMap<String, PayBean.PayxmlBean> payInfo = new HashMap<>();
    /**
     * Plan ids in the order of the list rows: group by group for the grouped list, file order for
     * the plain list. choose indexes into it.
     */
    private ArrayList<String> payKeys = new ArrayList<>();

    private PayBoxMenuManager(Activity activity, String product, String version) {
        this.mActivity = activity;
        // Null becomes "" so that product.equals and the version comparison never hit null; a
        // product of "" means every product.
        this.product = product == null ? "" : product;
        this.version = version == null ? "" : version;
    }

    /**
     * @param anchor  a view of the screen the menu opens over
     * @param s       not used by any caller ("")
     * @param product the product whose plans are offered: "YW", "ywonly", "SX", "sxonly", "YY",
     *                "yyonly", "zonghe", or "" for every product
     * @param version the app version the grouped plans must be written for ("1.0")
     */
    public static PayBoxMenuManager makeMenu(View anchor, String s, String product, String version) {
        // Builds the menu without showing it; callers chain setCallback and then show.
        return new PayBoxMenuManager(findActivity(anchor.getContext()), product, version);
    }

    private static Activity findActivity(Context context) {
        // Walks wrapped contexts down to the Activity; a context without one, such as the
        // application context, throws.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("the pay menu needs a view of an activity");
    }

    public PayBoxMenuManager setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public PayBoxMenuManager show() {
        // A second show while the menu is open does nothing, so there is never a second overlay or
        // a second download.
        if (menuView != null) {
            return this;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        menuView = LayoutInflater.from(mActivity).inflate(R.layout.layout_pay_menu, content, false);
        // The overlay is added to the activity's content frame at full size, so it covers the
        // whole screen.
        content.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLvPay = menuView.findViewById(R.id.lv_pay);
        mTvMsg = menuView.findViewById(R.id.tv_pay_msg);
        mTvMsg.setText("正在获取课程信息......");
        menuView.findViewById(R.id.tv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menuView.findViewById(R.id.tv_pay_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
            }
        });
        menuView.findViewById(R.id.tv_pay_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityForResult(new Intent(mActivity, LearningCardsActivity.class), 18);
            }
        });
        menuView.findViewById(R.id.tv_pay_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipAlert();
            }
        });
        // Style 2 fetches the pay file; its answer comes to payHandler as 4 or 5.
        new OssDownLoadAsyncTask(mActivity, "", SdCardInfo.getInstance().getSdCardsList(), 2, "", 0, "", payHandler, version).execute();
        return this;
    }

    public void dismiss() {
        if (menuView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) menuView.getParent();
        if (parent != null) {
            parent.removeView(menuView);
        }
        // Clearing menuView lets show open the menu again and makes payHandler drop a download
        // answer that arrives after closing.
        menuView = null;
        if (callback != null) {
            callback.dismissPay();
        }
    }

    /**
     * Answers of the pay-file download: 4 = done (the text in obj, or none when the saved copy is
     * current), 5 = failed (a saved copy is still used).
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The download can finish after the menu was closed; its answer is then ignored.
            if (menuView == null) {
                return;
            }
            if (msg.what == 4 || msg.what == 5) {
                // For 4 with String text, that text is used. For 4 with no text (saved copy
                // current) or for 5, the saved pay file is read. Other codes, such as progress
                // 1000 + percent, change nothing.
                String json = msg.what == 4 && msg.obj instanceof String ? (String) msg.obj : readSavedPayFile();
                if (TextUtils.isEmpty(json)) {
                    mTvMsg.setText("获取课程信息失败，请检查网络后重试");
                } else {
                    showPlans(json);
                }
            }
        }
    };

    private String readSavedPayFile() {
        String path = FileUtils.checkFilePath("/" + Constants.PAY_XML, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            return FileUtils.readFromFile(path);
        } catch (Exception e) {
            LogUtils.e("pay file: " + e.getMessage());
            return "";
        }
    }

    private void showPlans(String json) {
        // The same JSON is parsed twice: PayBean gives the plan details and the plain lists,
        // PayNewBean the grouped layout.
        PayBean payBean = GsonUtils.parseJsonToBean(json, PayBean.class);
        PayNewBean payNewBean = GsonUtils.parseJsonToBean(json, PayNewBean.class);
        // Without the payxml map no chosen plan could be resolved, so the failure text is shown
        // even when groups exist.
        if (payBean == null || payBean.getPayxml() == null) {
            mTvMsg.setText("获取课程信息失败，请检查网络后重试");
            return;
        }
        payInfo = payBean.getPayxml();
        payKeys = new ArrayList<>();
        List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean> groups = groupsOf(payNewBean);
        // Groups of this version and product take precedence; the plain list is used only when
        // there are none.
        if (!groups.isEmpty()) {
            for (PayNewBean.PaymsgBean.VersionCodeBean.NormalBean group : groups) {
                if (group.getData() != null) {
                    for (PayNewBean.PaymsgBean.VersionCodeBean.NormalBean.DataBean item : group.getData()) {
                        payKeys.add(item.getPay());
                    }
                }
            }
            VipAdapterNew adapter = new VipAdapterNew(false, mActivity);
            adapter.setNowPayInfo(payNewBean.getPayxml(), groups);
            adapter.setPayVipClick(new VipAdapterNew.PayVipClick() {
                @Override
                public void onClick(String pay) {
                    // The grouped adapter reports a plan id; indexOf maps it to the first matching
                    // index, and an unknown id gives -1, which choose ignores.
                    choose(payKeys.indexOf(pay));
                }
            });
            mLvPay.setAdapter(adapter);
        } else {
            List<String> titles = new ArrayList<>();
            // The plain rows are those under the product's key; a missing list or key leaves the
            // menu empty.
            List<PayBean.PaylistBean> rows = payBean.getPaylist() == null ? null : payBean.getPaylist().get(product);
            if (rows != null) {
                for (PayBean.PaylistBean row : rows) {
                    payKeys.add(row.getId());
                    titles.add(row.getTitle());
                }
            }
            VipAdapter adapter = new VipAdapter(false, mActivity);
            // titles runs parallel to payKeys, so a row's position is its index in payKeys.
            adapter.setNowPayInfo(payInfo, payKeys, titles);
            mLvPay.setAdapter(adapter);
            mLvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(position);
                }
            });
        }
        if (payKeys.isEmpty()) {
            mTvMsg.setText("暂无可购买的课程");
        } else {
            mTvMsg.setText("请选择要开通的课程");
        }
    }

    /** The groups of this product written for this app version (every product's for product ""). */
    private List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean> groupsOf(PayNewBean payNewBean) {
        List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean> groups = new ArrayList<>();
        if (payNewBean == null || payNewBean.getPaymsg() == null || payNewBean.getPaymsg().getVersionCode() == null) {
            return groups;
        }
        PayNewBean.PaymsgBean.VersionCodeBean versionCode = payNewBean.getPaymsg().getVersionCode();
        // The file's version must equal this menu's version exactly; TextUtils.equals also treats
        // two nulls as equal.
        if (!TextUtils.equals(version, versionCode.getVersion()) || versionCode.getNormal() == null) {
            return groups;
        }
        for (PayNewBean.PaymsgBean.VersionCodeBean.NormalBean group : versionCode.getNormal()) {
            // With product "" every group is taken; otherwise only groups whose product matches
            // exactly.
            if (product.equals("") || TextUtils.equals(product, group.getProduct())) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** A plan was chosen: tell the host, then open the payment for it (request 14). */
    private void choose(int index) {
        // Ignores indexes outside payKeys, including the -1 from an unknown plan id.
        if (index < 0 || index >= payKeys.size()) {
            return;
        }
        String payKey = payKeys.get(index);
        PayBean.PayxmlBean plan = payInfo.get(payKey);
        // The host hears of the choice before the plan is checked, so it is told even when the id
        // has no plan details.
        if (callback != null) {
            callback.listItemClick(payInfo, payKeys, index);
        }
        // An id with no entry in payInfo is only logged; no payment opens.
        if (plan == null) {
            LogUtils.e("获取套餐ID对应的信息失败，套餐id=" + payKey);
            return;
        }
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("payKey", payKey);
        intent.putExtra("product", product);
        intent.putExtra("name", plan.getName());
        intent.putExtra("info", plan.getInfo());
        intent.putExtra("jia", plan.getJia());
        mActivity.startActivityForResult(intent, 14);
    }

    private void restore() {
        // The host is told first; then a user without an id goes to the login (request 15, urltype
        // "1") and a signed-in user to the order query (request 17).
        if (callback != null) {
            callback.restore();
        }
        String uid = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("outTradeNo", "");
            intent.putExtra("urltype", "1");
            mActivity.startActivityForResult(intent, 15);
        } else {
            Intent intent = new Intent(mActivity, QueryOrdersActivity.class);
            intent.putExtra("uid", uid);
            mActivity.startActivityForResult(intent, 17);
        }
    }

    private void tipAlert() {
        if (callback != null) {
            callback.tipAlert();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("购买说明")
                .setMessage("开通后，所购课程在有效期内可以全部学习。登录后购买，更换手机或重装应用也能通过“恢复购买”找回已购课程。")
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Hooks for the host: dismissPay runs on each dismiss of an open menu, and the other three run
     * before the menu's own action.
     */
    public interface PayCallback {
        void dismissPay();

        void listItemClick(HashMap<String, PayBean.PayxmlBean> data, ArrayList<String> keys, int index);

        void restore();

        void tipAlert();
    }
}
