/*
 * Activates a learning card for the signed-in user. A tap on the activation button either asks the
 * user to log in, when ProjectInfo has no user id, or posts the user id, the card number with
 * spaces removed and a source flag to the activation endpoint. On status "200" it clears the
 * "isweek" preference, which makes PurchasedCoursesActivity fetch VIP data again. It then runs a
 * CheckVipUtils VIP check and leaves the page with result code 41. Back and the back icon leave
 * the same way.
 */
package com.pridero.library2019.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PackageUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LearningCardsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtCard;
    private Button mBtnActivation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_learning_cards, R.layout.activity_learning_cards_pad);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("激活学习卡");

        mEtCard = findViewById(R.id.et_card);
        mBtnActivation = findViewById(R.id.btn_activation);
        mBtnActivation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.btn_activation) {
            LogUtils.e("激活学习卡");
            // An empty user id counts as not logged in, so the card is never sent without a uid.
            if (TextUtils.isEmpty(ProjectInfo.getUserId())) {
                dialogLogin();
            } else {
                cardAct();
            }
        }
    }

    private void cardAct() {
        RequestParams params = new RequestParams("http://cp.courseapp.example/fx_ecard/ecard_act");
        params.addBodyParameter("uid", ProjectInfo.getUserId());
        params.addBodyParameter("cardid", getCardId());
        // ufrom is "0" for the adult English package and "1" for every other package.
        if (PackageUtils.isAdultEnglish()) {
            params.addBodyParameter("ufrom", "0");
        } else {
            params.addBodyParameter("ufrom", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                try {
                    JSONObject object = new JSONObject(s);
                    String status = object.optString("status");
                    // An empty or missing status produces no toast at all, and the page stays
                    // open.
                    if (!TextUtils.isEmpty(status)) {
                        if (TextUtils.equals("200", status)) {
                            ToastUtils.showShort(LearningCardsActivity.this,"激活成功");
                            // Clearing "isweek" means it can never equal a week number, so the
                            // next VIP lookup skips its weekly cache and goes to the server.
                            SharePreferenceUtils.setString(LearningCardsActivity.this, "isweek", "");
                            CheckVipUtils checkVipUtils = new CheckVipUtils(LearningCardsActivity.this, null);
                            checkVipUtils.checkVip();
                            goBack();
                        } else {
                            ToastUtils.showShort(LearningCardsActivity.this,"卡号无效");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures are only logged, and the user sees no message.
                LogUtils.e(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private String getCardId() {
        // Removes only plain spaces, so "1234 5678" becomes "12345678", while tabs or other
        // whitespace are kept.
        String cardid = mEtCard.getText().toString().replace(" ", "");
        return cardid;
    }

    private void dialogLogin() {
        // The legacy setButton and setButton2 calls add the positive ("登录") and negative ("取消")
        // buttons. setCancelable(false) makes the user pick one of them.
        AlertDialog isExit = new AlertDialog.Builder(this).create();
        // 设置对话框标题
        isExit.setTitle("未登录");
        // 设置对话框消息
        isExit.setMessage("首先登录，才能激活学习卡！");
        // 添加选择按钮并注册监听
        isExit.setButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LearningCardsActivity.this,LoginActivity.class);
                intent.putExtra("outTradeNo", "");
                intent.putExtra("urltype", "1");
                // Starts the login page for a result with request code 15, passing an empty
                // outTradeNo and urltype "1".
                startActivityForResult(intent, 15);
            }
        });
        isExit.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 对话框显示
        isExit.setCancelable(false);
        isExit.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // false is returned for every key, Back included, so no key is reported as handled here.
        // Back still leaves through goBack.
        return false;
    }

    private void goBack() {
        Intent intent1 = new Intent();
        // Result code 41 is set before finish so the calling page receives it.
        setResult(41, intent1);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }
}
