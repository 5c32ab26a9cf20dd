/*
 * Completes a WeChat login after the WeChat SDK calls back: onResp stores the authorization code
 * and posts a message to a Handler, which drives a three-stage chain of requests through
 * WechatAsyncTask. wx_now_state records which stage's reply is pending, and each time the handler
 * gets message 11 it reads the shared static GetUrlData and moves to the next stage. The token
 * stage parses openid, access_token and unionid and asks for the user profile. The image stage
 * writes the nickname to a file and downloads the avatar, and the save stage publishes the ids to
 * Constants and clicks LoginActivity.mVClick. The token request is sent only when
 * Constants.I_WX_STATE is "login", and every SDK response finishes the activity.
 */
package com.pridero.library2019.wxapi;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private Context context = this;
    /**
     * Stage whose reply is awaited. It must be set before each WechatAsyncTask starts, because the
     * message-11 branch dispatches on it.
     */
    private int wx_now_state;
    private final static int WX_STATE_TOKEN = 2;//获取access_token态
    private final static int WX_STATE_IMAGE = 3;//获取头像态
    private final static int WX_STATE_SAVEIMG = 4;//保存头像态

    private final static String STATE_LOGIN = "login";
    private final static int msg_wxaccept = 201;
    private final static String STATE_HUIFU = "huifu";
    /**
     * Storage roots from SdCardInfo, filled in onCreate. FileUtils.getFilePath resolves the
     * nickname and avatar files against this list.
     */
    private List<String> NowSdPath = new ArrayList<String>();

    private String wx_resp_openid;
    private String wx_resp_code;
    private String unionid;//微信返回的unionid

    /**
     * Body of the latest response. The message-11 branch parses it as the reply for the stage in
     * wx_now_state, so it must be current when that message arrives.
     */
    public static String GetUrlData;

    /**
     * The SDK's API object decodes the intent and calls back onReq or onResp on this activity.
     */
    private void handleIntent(Intent intent) {
        Constants.NCY_WX_API.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        NowSdPath = SdCardInfo.getInstance().getSdCardsList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest WeChat callback when the activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Two independent switches on msg.what: 201 starts the chain and 11 advances it.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case msg_wxaccept:
                        // The state is set before the request so that its reply, arriving as
                        // message 11, is treated as the token response.
                        wx_now_state = WX_STATE_TOKEN;
                        if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                            new WechatAsyncTask(
                                    "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.WX_APP_ID
                                            + "&secret=" + Constants.WX_APP_SECRET + "&code=" + wx_resp_code
                                            + "&grant_type=authorization_code", handler, "").execute("");
                        } else if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {

                        }
                        break;
                }
                switch (msg.what) {
                    case 11:
                        switch (wx_now_state) {
                            case WX_STATE_TOKEN:
                                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                                    GetUserInfo(GetUrlData);
                                } else if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                                }
                                break;
                            case WX_STATE_IMAGE:
                                // An IOException from writing the nickname file ends the login
                                // with a failure toast and closes the login dialog.
                                try {
                                    GetUserImg(GetUrlData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
                                    LoginActivity.dismissDialog();
                                }
                                break;
                            case WX_STATE_SAVEIMG:
                                // In the last stage, the ids saved in GetUserInfo become visible
                                // through Constants, and a click on LoginActivity.mVClick hands
                                // control back to the login screen.
                                Constants.WX_OPEN_ID = wx_resp_openid;
                                Constants.WX_UNION_ID = unionid;
                                LoginActivity.mVClick.callOnClick();
                                break;
                        }
                        break;
                }
            }
        };
    };

    /**
     * Posts a new message with only what set, moving work from the SDK callback onto the handler.
     */
    public void HandleMSG(Handler httpsend, int msg) {
        Message message = new Message();
        message.what = msg;
        httpsend.sendMessage(message);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Error codes other than these three fall through to finish() without a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(context, "拒绝授权！", Toast.LENGTH_LONG).show();
                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                    LoginActivity.dismissDialog();
                } else if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Type 2 gets the share toast and type 1 is treated as an authorization. Only the
                // latter is cast to SendAuth.Resp to read its code.
                if (2 == resp.getType()) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    if (resp.getType() == 1) {
                        wx_resp_code = ((SendAuth.Resp) resp).code;
                        HandleMSG(handler, msg_wxaccept);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(context, "用户取消", Toast.LENGTH_LONG).show();
                if (Constants.I_WX_STATE.equals(STATE_LOGIN)) {
                    LoginActivity.dismissDialog();
                } else if (Constants.I_WX_STATE.equals(STATE_HUIFU)) {
                }
                break;
        }
        // The activity closes after every response, but a login chain already posted keeps running
        // through the handler's messages.
        finish();
    }

    /**
     * Token stage: reads openid, access_token and unionid from the JSON reply, switches to the
     * image stage and requests the profile with that token and openid. A missing key throws
     * JSONException, which shows the failure toast and closes the login dialog without a further
     * request.
     */
    private void GetUserInfo(String UrlData) {
        try {
            JSONObject jb = new JSONObject(UrlData);
            wx_resp_openid = jb.getString("openid");
            String Wechat_token = jb.getString("access_token");
            unionid = jb.getString("unionid");

            wx_now_state = WX_STATE_IMAGE;

            new WechatAsyncTask("https://api.weixin.qq.com/sns/userinfo?access_token=" + Wechat_token + "&openid="
                    + wx_resp_openid, handler, "").execute("");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
            LoginActivity.dismissDialog();
        }
    }

    /**
     * Returns the openid field of a JSON reply, or an empty string when parsing or the lookup
     * fails.
     */
    private String GetUserOpenID(String UrlData) {
        String a = "";
        try {
            JSONObject jb = new JSONObject(UrlData);
            a = jb.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Image stage: writes the nickname bytes in the platform default charset to the tu_err file,
     * then switches to the save stage and requests headimgurl with the im_err path. A
     * JSONException is only printed, so the chain stops without a toast, while a write failure
     * propagates to the handler as IOException.
     */
    private void GetUserImg(String UrlData) throws IOException {
        try {
            JSONObject jb = new JSONObject(UrlData);
            String UserImgUrl = "";
            // 获取昵称 保存到SD卡
            String NickName = jb.getString("nickname");
            File f2 = new File(FileUtils.getFilePath(NowSdPath, "/tu_err"));
            // Closing in finally releases the file handle even when the write throws.
            OutputStream outStream2 = new FileOutputStream(f2);
            try {
                outStream2.write(NickName.getBytes());
            } finally {
                outStream2.close();
            }
            // 异步下载网络头像保存到sd卡
            UserImgUrl = jb.getString("headimgurl");
            wx_now_state = WX_STATE_SAVEIMG;
            new WechatAsyncTask(UserImgUrl, handler, FileUtils.getFilePath(NowSdPath, "/im_err")).execute("");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
