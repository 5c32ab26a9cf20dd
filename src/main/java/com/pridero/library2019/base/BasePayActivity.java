/*
 * Base activity for purchase flows that handles results from the screens it launches, keyed by
 * request code, and keeps userID in step with ProjectInfo.getUserId. Each branch acts only when
 * the result code is 41. A payment result with status 12 queues the dismissal of payBoxMenu
 * through payhandler. When the user ID is empty, it also saves the trade number and shows a dialog
 * that opens LoginActivity under code 16. Code 15 refreshes the user and starts
 * QueryOrdersActivity under code 17. Codes 17 and 18 also dismiss payBoxMenu.
 */
package com.pridero.library2019.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.library2019.R;
import com.pridero.library2019.activity.LoginActivity;
import com.pridero.library2019.activity.QueryOrdersActivity;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.DialogUtil;
import com.pridero.library2019.utils.FileUtils;

public class BasePayActivity extends BaseActivity {

    /**
     * Set in onCreate and refreshed after payment and login results; an empty value after payment
     * triggers the binding dialog.
     */
    protected String userID;
    /**
     * Keeps the last trade number so the dialog's click listener, which runs later, can pass it to
     * LoginActivity.
     */
    private String outPayTradeNo;
    /**
     * Set by subclasses and may stay null, which payhandler checks before dismissing.
     */
    protected PayBoxMenuManager payBoxMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userID = ProjectInfo.getUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 14) {
            if (resultCode == 41) {
                // Missing extras give -1 for payStatus and null for payKey and outTradeNo.
                int payStatus = data.getIntExtra("payStatus", -1);
                String payKey = data.getStringExtra("payKey");
                String outTradeNo = data.getStringExtra("outTradeNo");
                if (payStatus == 12) {
                    Log.d("url:", "pay is ok");
                    // Dismissal is queued as message 37 on payhandler, so it runs after
                    // onActivityResult returns rather than inline.
                    handleMSG(payhandler, 37);

                    userID = ProjectInfo.getUserId();
                    // Only the empty string leads to saving the order and offering login; a
                    // non-empty or null userID skips the dialog.
                    if ("".equals(userID)) {
                        outPayTradeNo = outTradeNo;
                        // The trade number is kept both in outPayTradeNo and through FileUtils
                        // under the /order_number path.
                        FileUtils.writeStringFilePath(outTradeNo, "/order_number");
                        DialogUtil.dialogPaySuccessful(BasePayActivity.this, R.drawable.tc_zfcg, "支付成功", "您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程",
                                "下一步，会员绑定", false,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        intent.setClass(BasePayActivity.this,
                                                LoginActivity.class);
                                        intent.putExtra("outTradeNo", outPayTradeNo);
                                        intent.putExtra("urltype", "1");
                                        // The login result comes back under code 16, where a
                                        // loginST of 1 refreshes userID.
                                        startActivityForResult(intent, 16);
                                        overridePendingTransition(
                                                R.anim.infromleft,
                                                R.anim.outtoright);
                                    }
                                });
                    }
                }

            }
        } else if (requestCode == 16) { //Login
            if (resultCode == 41) {
                int payStatus = data.getIntExtra("loginST", -1);
                if (payStatus == 1) {
                    userID = ProjectInfo.getUserId();
                }
            }

        } else if (requestCode == 15) {
            if (resultCode == 41) {
                int payStatus = data.getIntExtra("loginST", -1);
                if (payStatus == 1) {
                    userID = ProjectInfo.getUserId();
                    // After a successful login under code 15, Restore opens the order query, whose
                    // result returns under code 17.
                    Restore();
                }
            }
        } else if (requestCode == 17) {                 //恢复购买
            if (resultCode == 41) {
                int payStatus = data.getIntExtra("HuifuST", -1);
                if (payStatus == 1) {
                    handleMSG(payhandler, 37);
                }
            }

        } else if (requestCode == 18) {
            if (resultCode == 41) {
                handleMSG(payhandler, 37);
            }
        }
    }

    /**
     * Starts QueryOrdersActivity for request code 17, passing the current user ID as uid and using
     * the same slide animation as the other screens here.
     */
    private void Restore() {
        Intent intent = new Intent();
        intent.setClass(BasePayActivity.this,
                QueryOrdersActivity.class);
        String uid = ProjectInfo.getUserId();
        intent.putExtra("uid", uid);
        startActivityForResult(intent, 17);
        overridePendingTransition(
                R.anim.infromleft,
                R.anim.outtoright);
    }


    protected void GoBack() {
        Intent intent = new Intent();
        // Returns result code 41, the same code this class checks for from the activities it
        // starts, then finishes with the slide animation.
        setResult(41, intent);
        this.finish();
        overridePendingTransition(
                R.anim.infromleft,
                R.anim.outtoright);
    }

    /**
     * Builds a message that carries only what and sends it to the given handler; handleMessage
     * runs later on that handler's thread.
     */
    public void handleMSG(Handler handler, int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler payhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 37) {
                if (payBoxMenu != null) {
                    payBoxMenu.dismiss();
                }
            }
        }
    };


}
