/*
 * Receives WeChat SDK callbacks and, for a login authorisation, runs a three-step sign-in chain on
 * the main-thread handler. onResp stores the returned code and posts msg_wxaccept. Each stage then
 * starts a WechatAsyncTask, which either leaves the response body in the static GetUrlData or
 * writes a file, and then posts message 11 back to the handler. The wx_now_state field records
 * which stage that message 11 belongs to: TOKEN parses the token reply and requests user info,
 * IMAGE saves the nickname and downloads the avatar, and SAVEIMG publishes the openid and unionid
 * to Constants and triggers the login screen's click. Only the "login" mode of
 * Constants.I_WX_STATE drives the chain.
 */
package com.obvovik.chinese.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridero.library2019.activity.LoginActivity;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Response body of the last WechatAsyncTask run without a target file; it is static so the
     * handler can read it when message 11 arrives.
     */
    public static String GetUrlData;
    private static final int WX_STATE_TOKEN = 2;
    private static final int WX_STATE_IMAGE = 3;
    private static final int WX_STATE_SAVEIMG = 4;
    private static final String STATE_LOGIN = "login";
    private static final String STATE_HUIFU = "huifu";
    private static final int msg_wxaccept = 201;

    private Context context = this;

    private String wx_resp_code;  //微信授权返回的code
    private String wx_resp_openid;
    private String unionid;
    /**
     * Current stage of the login chain. It must be set before each request starts, because message
     * 11 carries nothing else saying which reply GetUrlData holds.
     */
    private int wx_now_state;

    /**
     * Storage roots passed to FileUtils.getFilePath when the nickname and avatar are written.
     */
    private List<String> NowSdPath = new ArrayList<String>();  //内存集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK may call onResp from here, but anything it posts to the handler runs only after
        // onCreate returns, so NowSdPath is assigned in time for GetUserImg.
        handleIntent(getIntent());    //接受微信
        NowSdPath = SdCardInfo.getInstance().getSdCardsList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this callback rather than the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Constants.NCY_WX_API.handleIntent(intent, this);    //交给微信SDK分发回调
    }

    @Override
    public void onReq(BaseReq req) {    //当微信调用本类时处理，就应该是这里。
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // WechatAsyncTask.onPostExecute posts message 11 after every request,
                    // including a failed one (whose message 12 has no case here). The stage switch
                    // below therefore reads whatever GetUrlData or the file holds at that point.
                    case 11:
                        switch (wx_now_state) {
                            case WX_STATE_IMAGE:
                                try {
                                    GetUserImg(GetUrlData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An IOException from writing the nickname file ends the
                                    // chain, so the login dialog is closed.
                                    LoginActivity.dismissDialog();
                                }
                                break;
                            case WX_STATE_SAVEIMG:
                                Constants.WX_OPEN_ID = wx_resp_openid;
                                Constants.WX_UNION_ID = unionid;
                                // Final step of the chain: the identifiers are handed over through
                                // static Constants fields, and the login screen continues by a
                                // simulated click.
                                LoginActivity.mVClick.callOnClick();
                                break;
                            case WX_STATE_TOKEN:
                                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                                    GetUserInfo(GetUrlData);
                                } else {
                                    if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                                    }
                                }
                                break;
                        }
                        break;
                    case msg_wxaccept:    //accept微信回复
                        // Marks the coming message 11 as the access-token reply, so it is routed
                        // to GetUserInfo.
                        wx_now_state = WX_STATE_TOKEN;
                        if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                            // Exchanges the auth code for an access token; the empty file argument
                            // makes the task keep the body in GetUrlData.
                            new WechatAsyncTask("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.WX_APP_ID + "&secret=" + Constants.WX_APP_SECRET + "&code=" + wx_resp_code + "&grant_type=authorization_code", handler, "").execute("");
                        } else {
                            if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                            }
                        }
                        break;
                }

            }
        }
    };

    /**
     * Posts an empty message with the given what code; used to move from the SDK callback into the
     * handler.
     */
    public void HandleMSG(Handler Wx_HanDler, int what) {
        Message msg = new Message();
        msg.what = what;
        Wx_HanDler.sendMessage(msg);
    }

    //---微信登录中的返回处理
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    // Type 1 is the authorisation reply, whose SendAuth.Resp carries the one-time
                    // code.
                    case 1:    //微信登录成功
                        //利用返回的code 获取Access_Token
                        wx_resp_code = ((SendAuth.Resp) baseResp).code;
                        // Posted rather than handled inline, so the token request starts from the
                        // handler after this callback has returned.
                        HandleMSG(handler, msg_wxaccept);
                        break;
                    case 2:    //微信分享成功
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(context, "用户取消", Toast.LENGTH_LONG).show();
                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                    LoginActivity.dismissDialog();
                } else {
                    if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(context, "拒绝授权！", Toast.LENGTH_LONG).show();
                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                    LoginActivity.dismissDialog();
                } else {
                    if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                    }
                }
                break;
        }
        // Every response closes this activity. finish() does not clear the handler, so a chain
        // posted above still runs.
        finish();
    }

    //解析access_token结果并请求用户信息
    private void GetUserInfo(String str) {
        // Expects the token JSON to contain openid, access_token and unionid. A missing key throws
        // JSONException, which closes the login dialog and stops the chain.
        try {
            JSONObject jsonObject = new JSONObject(str);
            wx_resp_openid = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            unionid = jsonObject.getString("unionid");
            //当前执行 -- 获取用户信息
            wx_now_state = WX_STATE_IMAGE;
            // The state is set to IMAGE before the request starts, so its message 11 reaches
            // GetUserImg.
            new WechatAsyncTask("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + wx_resp_openid, handler, "").execute("");
        } catch (JSONException e) {
            e.printStackTrace();
            LoginActivity.dismissDialog();
        }
    }

    /**
     * Returns the openid field of a JSON string, or "" when parsing fails or the key is missing.
     */
    private String GetUserOpenID(String str) {   // 解析微信openid
        String openid = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            openid = jsonObject.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openid;
    }

    /**
     * Writes the nickname's default-charset bytes to the tu_err path, then downloads headimgurl to
     * the im_err path. A JSONException closes the dialog here, while an IOException from the write
     * propagates to the handler's catch.
     */
    private void GetUserImg(String str) throws IOException {   // 保存昵称并下载头像
        try {
            JSONObject jsonObject = new JSONObject(str);
            String nickname = jsonObject.getString("nickname");
            OutputStream os2 = new FileOutputStream(FileUtils.getFilePath(NowSdPath, "/tu_err"));   //写入昵称
            try {
                os2.write(nickname.getBytes());
            } finally {
                os2.close();
            }
            String headimgUrl = jsonObject.getString("headimgurl");
            // Set before the download starts, so the following message 11 is treated as the final
            // step.
            wx_now_state = WX_STATE_SAVEIMG;
            new WechatAsyncTask(headimgUrl, handler, FileUtils.getFilePath(NowSdPath, "/im_err")).execute("");   //再次执行异步线程
        } catch (JSONException e) {
            e.printStackTrace();
            LoginActivity.dismissDialog();
        }
    }
}
