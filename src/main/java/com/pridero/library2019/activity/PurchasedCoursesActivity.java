/*
 * Lists the courses the current user has bought. It needs a network connection and a user id. It
 * checks whether the "isweek" preference matches the current week from DateUtils.changeweek. On a
 * match it reuses the cached raw reply in "vipdata"; otherwise it posts the uid to the server
 * behind a loading dialog. checkVips decodes the reply into a VipBean and then stores the week and
 * the raw reply as the new cache. getOldVip orders the entries valid first, then invalid, and
 * either fills the adapter or shows the no-data layout. When offline, a dialog offers to retry.
 */
package com.pridero.library2019.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.adapter.PurchasedCoursesAdapter;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.bean.CommentBean;
import com.pridero.library2019.bean.VipBean;
import com.pridero.library2019.tools.OssDownloadTool;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PurchasedCoursesActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvCourses;
    private RelativeLayout mRlNoData;
    private PurchasedCoursesAdapter adapter;
    /**
     * Read from ProjectInfo in initData before checkVip runs, and checked for emptiness there.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Activity View
        CustomUtils.setPadMode(this, R.layout.activity_purchased_courses, R.layout.activity_purchased_courses);
        initView();
        initData();
        mTvTitle.setText("已购买课程");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchasedCoursesActivity.this.finish();
            }
        });
    }

    private void initData() {
        userId = ProjectInfo.getUserId();
        checkVip();
    }

    private void initView() {
        mRlNoData = findViewById(R.id.rl_no_data);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRvCourses = findViewById(R.id.rv_courses);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvCourses.setLayoutManager(linearLayoutManager);
        adapter = new PurchasedCoursesAdapter(this, null);
        mRvCourses.setAdapter(adapter);
    }

    /**
     * 检查vip信息，本周已缓存则直接使用缓存，否则从服务器获取
     */
    private void checkVip() {
        // The network check comes before the user check, so an offline user always gets the retry
        // dialog, logged in or not.
        if (!OssDownloadTool.isNetworkAvailable()) {
            bangAlert();
            return;
        }
        // Without a user id nothing is requested, and the views stay as the layout defines them.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        int changeweek = DateUtils.changeweek();
        String record = SharePreferenceUtils.getString(this, "isweek", "");
        String vipdata = SharePreferenceUtils.getString(this, "vipdata", "");
        // The cache is used only when the stored week equals this week's number and a reply was
        // stored. A matching week with an empty "vipdata" shows nothing and makes no request.
        if (TextUtils.equals(record, "" + changeweek)) {
            if (!TextUtils.isEmpty(vipdata)) {
                checkVips(vipdata);
            }
        } else {
            //加载动画提示框
            CustomDialog.show(this, "加载中", true, null);
            RequestParams params = new RequestParams(
                    "http://cp.courseapp.example/Pay_ret/payend_file");
            params.addBodyParameter("uid", userId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The loading dialog is dismissed on success, error and cancel alike. Only on
                    // success is the list updated.
                    CustomDialog.dismissDialog();
                    checkVips(s);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    CustomDialog.dismissDialog();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    CustomDialog.dismissDialog();
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void checkVips(String s) {
        CommentBean commentBean = GsonUtils.parseJsonToBean(s, CommentBean.class);
        if (commentBean != null && commentBean.getStatus() == 200) {
            String data = commentBean.getData();
            String intime = commentBean.getIntime();
            // Keeps only the last character of intime, so an intime ending in "3" gives vd 3.
            intime = intime.substring(intime.length() - 1);
            if (!TextUtils.isEmpty(intime)) {
                // intime 的最后一位数字指出 data 中多余字符的位置，去掉后再做 Base64 解码
                int vd = Integer.parseInt(intime);
                // With vd 3, data "abcXdef" becomes "abcdef". Characters 0 to 2 are kept,
                // character 3 is skipped, and the rest is appended.
                String decodeString = data.substring(0, vd) + data.substring(vd + 1, data.length());
                byte[] bytes = Base64.decode(decodeString, Base64.DEFAULT);
                String vipData = new String(bytes);
                LogUtils.e("vip==" + vipData);
                getOldVip(GsonUtils.parseJsonToBean(vipData, VipBean.class));
                // The cache is written only after a successful decode. The raw reply s is stored,
                // not the decoded text, so the cached path later runs the same decode again.
                SharePreferenceUtils.setString(this, "isweek", DateUtils.changeweek() + "");
                SharePreferenceUtils.setString(this, "vipdata", s);
            }
        }
    }

    private void getOldVip(VipBean vipBean) {
        List<VipBean.PdataBean> pdata = vipBean.getPdata();
        List<VipBean.PdataBean> validList = new ArrayList<>();
        List<VipBean.PdataBean> invalidList = new ArrayList<>();
        // A missing or empty pdata list leaves both groups empty, which shows the no-data layout.
        if (pdata != null && pdata.size() > 0) {
            for (int i = 0; i < pdata.size(); i++) {
                VipBean.PdataBean pdataBean = pdata.get(i);
                // Entries with is_valid equal to 1 go first. Any other value puts an entry in the
                // later group.
                if (pdataBean.getIs_valid() == 1) {
                    validList.add(pdataBean);
                } else {
                    invalidList.add(pdataBean);
                }
            }
        }
        // Invalid entries are appended after the valid ones, each group keeping the server order.
        validList.addAll(invalidList);
        if (validList != null && validList.size() > 0) {
            // The adapter is updated only when there is at least one entry. The no-data view is
            // hidden in that case.
            adapter.setData(validList);
            mRlNoData.setVisibility(View.GONE);
        } else {
            mRlNoData.setVisibility(View.VISIBLE);
        }

    }

    private void bangAlert() {
        AlertDialog isExit = new AlertDialog.Builder(this).create();
        // 设置对话框标题
        isExit.setTitle("网络提示");
        // 设置对话框消息
        isExit.setMessage("获取vip失败，请检查网络是否连接");
        // 添加选择按钮并注册监听
        isExit.setButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retry runs the whole check again, so if the device is still offline the same
                // dialog appears again.
                checkVip();
            }
        });
        isExit.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isExit.dismiss();
            }
        });
        // 对话框显示
        isExit.setCancelable(false);
        isExit.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // false is returned for every key, so no key is reported as handled here. Back still
        // finishes the page first.
        return false;
    }
}
