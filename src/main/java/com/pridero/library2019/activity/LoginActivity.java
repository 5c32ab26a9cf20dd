/*
 * Runs a login screen where the user signs in by phone or email with a one-time code, or through
 * WeChat, and then sends a login state back to the activity that started it. On startup, initData
 * asks the server whether WeChat login is set up; the phone and email tabs set the shared type
 * field, which every later branch reads. sendCode or sendEmail store the server's expected code
 * and account in fields, and loginButton compares the typed code against that stored code before
 * calling login. A successful login goes through loginOK, or first through loginBinding when an
 * order number came in the intent, and then into getData. getData writes marker files to the SD
 * card, saves the decoded membership list and finishes the activity through goBack.
 */
package com.pridero.library2019.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.library2019.R;
import com.pridero.library2019.AppSigning;
import com.pridero.library2019.UpLoadFiles;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.bean.CheckBaoBean;
import com.pridero.library2019.bean.LoginBean;
import com.pridero.library2019.bean.SendCodeBean;
import com.pridero.library2019.bean.SendEmailBean;
import com.pridero.library2019.bean.VipBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.HttpRequestCenter;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.tools.TaskManager;
import com.pridero.library2019.utils.CountDownTimer;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PackageUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.SqIdUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.views.CustomDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private LinearLayout mLlPhone;
    private TextView mTvPhone;
    private View mVPhone;
    private LinearLayout mLlEmail;
    private TextView mTvEmail;
    private View mVEmail;
    private EditText mEtPhone;
    private TextView mTvVerificationCode;
    private EditText mEtVerificationCode;
    private ImageView mIvLogin;
    private LinearLayout mLlHwLogin;

    private ImageView mIvHwLogin;
    private LinearLayout mLlWxLogin;
    private ImageView mIvWxLogin;

    /**
     * Login mode read by onClick, loginButton, getVerificationCode, login and loginOK: 0 phone, 1
     * email, 2 Huawei, 3 WeChat; it starts on the phone branch.
     */
    private int type = 0;
    /**
     * Account the server confirmed when the code was sent, not the text typed in the field;
     * loginOK and writeEmailInfo write this value to /tu_err.
     */
    private String mAccount = "";
    private String mEmail = "";
    /** The code sent to the account; null until one was sent, so an empty code field matches nothing. */
    private String mVerificationCode;
    /**
     * Static, so it outlives each instance; onCreate resets it to 0, getData sets it to 1, and
     * goBack returns it to the caller as "loginST".
     */
    public static int LOGIN_STATE = 0;
    /**
     * SD card roots that every FileUtils path lookup in this class searches; onCreate fills it
     * before any file work.
     */
    private List<String> NowSdPath = new ArrayList<>();
    /**
     * Server user id, set by a successful login or by onActivityResult; getData writes it to
     * /no_err and loginBinding sends it as uid.
     */
    private String mUserId;
    /**
     * Order number from the starting intent; when it is non-empty, a successful login binds the
     * order first instead of going straight to loginOK.
     */
    private String mOutTradeNo;
    /**
     * 60-second countdown with 1-second ticks drawn on the "get code" text view; it is started
     * right after each code request, whatever the network result, and cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    /**
     * Static handle to the v_click view, whose tap starts a login with the WeChat ids already
     * stored in Constants.
     */
    public static View mVClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static state may still hold 1 from an earlier instance, so it is cleared before this
        // screen can report a result.
        LOGIN_STATE = 0;
        // Inflates the phone or tablet layout, so it must run before initView looks up any views.
        CustomUtils.setPadMode(this, R.layout.activity_login, R.layout.activity_login_pad);
        initView();
        // Filled before any login callback can run, because the file writes and deletes below
        // resolve their paths against these roots.
        NowSdPath = SdCardInfo.getInstance().getSdCardsList();
        mOutTradeNo = getIntent().getStringExtra("outTradeNo");
        initData();

        // Keeps the Huawei row hidden from the start; initData may later show only the WeChat row.
        showHuaWeiLogin();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mLlPhone = findViewById(R.id.ll_phone);
        mLlPhone.setOnClickListener(this);
        mTvPhone = findViewById(R.id.tv_phone);
        mVPhone = findViewById(R.id.v_phone);

        mLlEmail = findViewById(R.id.ll_email);
        mLlEmail.setOnClickListener(this);
        mTvEmail = findViewById(R.id.tv_email);
        mVEmail = findViewById(R.id.v_email);

        mEtPhone = findViewById(R.id.et_phone);
        mTvVerificationCode = findViewById(R.id.tv_verification_code);
        mTvVerificationCode.setOnClickListener(this);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mIvLogin = findViewById(R.id.iv_login);
        mIvLogin.setOnClickListener(this);

        mLlHwLogin = findViewById(R.id.ll_hw_login);
        mIvHwLogin = findViewById(R.id.iv_hw_login);
        mIvHwLogin.setOnClickListener(this);

        mLlWxLogin = findViewById(R.id.ll_wx_login);
        mIvWxLogin = findViewById(R.id.iv_wx_login);
        mIvWxLogin.setOnClickListener(this);

        mVClick = findViewById(R.id.v_click);
        mVClick.setOnClickListener(this);

        // Built after the view lookups because it needs the code text view to write its countdown
        // into.
        mTimer = new CountDownTimer(60 * 1000, 1 * 1000, mTvVerificationCode);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            LogUtils.e("返回");
            goBack();
        } else if (id == R.id.ll_phone) {
            LogUtils.e("手机登录");
            showPhoneLogin();
        } else if (id == R.id.ll_email) {
            LogUtils.e("邮箱登录");
            showEmailLogin();
        } else if (id == R.id.tv_verification_code) {
            LogUtils.e("获取验证码");
            // The type comes from the hint that showPhoneLogin or showEmailLogin set, so changing
            // the phone hint text in showPhoneLogin would send every code request down the email
            // path.
            String hint = (String) mEtPhone.getHint();
            LogUtils.e(hint);
            if (hint.contains("手机号")) {
                type = 0;
            } else {
                type = 1;
            }
            getVerificationCode();
        } else if (id == R.id.iv_login) {
            LogUtils.e("登录");
            loginButton();
        } else if (id == R.id.iv_hw_login) {
            LogUtils.e("华为登录");
            // The dialog stays open until login's success callback or a failed WeChat check in
            // loginWX dismisses it.
            CustomDialog.show(this, "登录中", true, null);
            type = 2;
            loginHW();
        } else if (id == R.id.iv_wx_login) {
            LogUtils.e("微信登录");
            CustomDialog.show(this, "登录中", true, null);
            type = 3;
            loginWX();
        } else if (id == R.id.v_click) {
            clickLoginWx();
        }
    }

    /**
     * Logs in with the WeChat open id and union id held in Constants, using utp "2"; the type is
     * left as it was, so loginOK and login follow whatever branch was last chosen.
     */
    private void clickLoginWx() {
        login(Constants.WX_OPEN_ID, Constants.WX_UNION_ID, "2", "1");
    }


    /**
     * 登录微信
     */
    private void loginWX() {

        boolean isPaySupported = false;

        // Creates the shared WeChat API object with the app id that initData copied from the
        // server, so this needs initData to have succeeded.
        Constants.NCY_WX_API = WXAPIFactory.createWXAPI(LoginActivity.this, Constants.WX_APP_ID, false);
        // Each failed check closes the "logging in" dialog that onClick opened, because no request
        // will follow to close it.
        if (!Constants.NCY_WX_API.isWXAppInstalled()) {//判断有无安装微信
            ToastUtils.showShort(this, "尚未安装微信!");
            dismissDialog();
        } else if (!Constants.NCY_WX_API.isWXAppSupportAPI()) {//判断是否支持微信api
            ToastUtils.showShort(this, "微信版本太低，请升级您的微信!");
            dismissDialog();
        } else {
            isPaySupported = true;
        }

        if (isPaySupported) {
            // Registers the app before sending; the "login" state is stored in Constants as well,
            // so the WeChat response can be matched to this request.
            Constants.NCY_WX_API.registerApp(Constants.WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            Constants.I_WX_STATE = "login";
            Constants.NCY_WX_API.sendReq(req);
        }
    }

    /**
     * Static, so code outside this activity can close the login dialog once the WeChat flow ends.
     */
    public static void dismissDialog() {
        CustomDialog.dismissDialog();
    }

    private void loginHW() {


    }

    /**
     * 登录
     */
    private void loginButton() {
        if (type == 0) {
            // Only the length is checked: any 11-character entry passes, and the typed code must
            // then equal the code the server returned to sendCode.
            if (getAccount().length() == 11) {
                if (TextUtils.equals(mVerificationCode, getCode())) {
                    CustomDialog.show(this, "登录中", true, null);
                    login(getAccount(), "", "1", "1");
                } else {
                    ToastUtils.showShort(LoginActivity.this, "请填写正确的验证码！");
                }
            } else {
                ToastUtils.showShort(this, "手机格式不正确");
            }
        } else if (type == 1) {
            // For email, any non-empty text is accepted; utp "3" tells the server this is an email
            // account, against "1" for phone.
            if (TextUtils.isEmpty(getAccount())) {
                ToastUtils.showShort(this, "邮箱格式不正确");
            } else {
                if (TextUtils.equals(mVerificationCode, getCode())) {
                    CustomDialog.show(this, "登录中", true, null);
                    login(getAccount(), "", "3", "1");
                } else {
                    ToastUtils.showShort(this, "请填写正确的验证码！");
                }
            }
        }
    }

    /**
     * 返回确定登录
     */
    private void loginOK(String data) {
        // Removes the "NEW" preference before the login data is saved.
        SharePreferenceUtils.remove(this, "NEW");
        LogUtils.e("判断是手机还是微信或者华为" + type);
        // Only the code-based logins write the confirmed account; the WeChat and Huawei branches
        // skip this file.
        if (type == 0 || type == 1) {
            //手机登录和email登录
            FileUtils.writeStringFilePath(mAccount, "/tu_err");
        }
        getData(data);
    }

    private void getData(String data) {
        LogUtils.e("回调" + data);
        // Set before any network call, so every later goBack from this path reports a logged-in
        // state to the caller.
        LOGIN_STATE = 1;
        FileUtils.writeStringFilePath(mUserId, "/no_err");
        // Fire-and-forget: both callbacks are empty, so the user task request never affects this
        // flow.
        TaskManager.getUserTask(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void failureCallback(String error) {
            }

            @Override
            public void successCallback(String i) {
            }
        });
        HttpRequestCenter.getChenhengji(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String i) {
                // Uses the login response passed in, not this callback's argument; a response of
                // one character or fewer has no membership data to save.
                String result = data;
                if (result.length() > 1) {
                    saveLoginList(result);
                } else {
                    Log.d("url:", "no reg class");
                }
                goBack();
            }

            @Override
            public void failureCallback(String error) {
                // A "NoSuchKey" failure is handled like success: the login data is saved and the
                // screen closes.
                if (error.equals("NoSuchKey")) {
                    String result = data;
                    if (result.length() > 1) {
                        saveLoginList(result);
                    } else {
                        Log.d("url:", "no reg class");
                    }
                    goBack();
                } else {
                    // Posted to the UI thread because the toast is shown from a network callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(LoginActivity.this, "登陆失败，请重新登陆！");
                        }
                    });

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // For any other failure, the task, history, account, user id, image and
                    // membership files are deleted from the SD card and all preferences are
                    // cleared; the activity stays open so the user can log in again.
                    String Filename = "";
                    Filename = FileUtils.checkFilePath(Constants.FILE_TASK, NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Filename = FileUtils.checkFilePath(Constants.FILE_HISTIME, NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Filename = FileUtils.checkFilePath("/no_err", NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Filename = FileUtils.checkFilePath("/tu_err", NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Filename = FileUtils.checkFilePath("/im_err", NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Filename = FileUtils.checkFilePath("/tmp.f", NowSdPath);
                    if (Filename != "") {
                        File file = new File(Filename);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    SharePreferenceUtils.clear(LoginActivity.this);
                }
            }
        });
    }

    /**
     * 计算vip
     */
    private void saveLoginList(String result) {
        // Decodes the membership list from a login response and writes the ids of valid entries to
        // /tmp.f.
        LoginBean loginBean = GsonUtils.parseJsonToBean(result, LoginBean.class);
        if (loginBean == null) {
            LogUtils.e("解析异常");
            return;
        }
        int status = loginBean.getStatus();
        if (status == 200) {
            String loginList = loginBean.getData();
            String intime = loginBean.getIntime();
            if (TextUtils.isEmpty(intime) || TextUtils.isEmpty(loginList)) {
                return;
            }
            // The last character of intime is read as a digit giving one position in data; the
            // character at that position is dropped before Base64 decoding. Example: intime ending
            // in 3 and data "abcXdef" give "abc" + "def" = "abcdef".
            String substring = intime.substring(intime.length() - 1);
            if (TextUtils.isEmpty(substring)) {
                return;
            }
            int vip = Integer.parseInt(substring);
            String substring1 = loginList.substring(0, vip);
            String substring2 = loginList.substring(vip + 1, loginList.length());
            String s = substring1 + substring2;
            byte[] decode = Base64.decode(s, Base64.DEFAULT);
            String vipMsg = new String(decode);
            LogUtils.e(vipMsg);
            VipBean vipBean = GsonUtils.parseJsonToBean(vipMsg, VipBean.class);
            StringBuffer buffer = new StringBuffer();
            List<VipBean.PdataBean> pdata = vipBean.getPdata();
            // Each entry with is_valid equal to 1 adds "." plus its cid. Example: valid cids 7 and
            // 9 give ".7.9.", and with no valid entry only "." is written.
            for (int i = 0; i < pdata.size(); i++) {
                String cid = pdata.get(i).getCid();
                if (pdata.get(i).getIs_valid() == 1) {
                    buffer.append(".");
                    buffer.append(cid);
                }
            }
            buffer.append(".");
            FileUtils.writeStringFilePath(buffer.toString(), "/tmp.f");
        }
    }

    /**
     * 写邮箱信息
     */
    private void writeEmailInfo() {
        // Used only for email logins; it writes the account here, and loginOK then writes it again
        // before getData.
        FileUtils.writeStringFilePath(mAccount, "/tu_err");
        // If the image exists on an SD root, it is copied to /im_err in 1024-byte chunks.
        String filePath = FileUtils.checkFilePath("/home/images/sj.png", NowSdPath);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                String filePath1 = FileUtils.getFilePath(NowSdPath, "/im_err");
                fos = new FileOutputStream(filePath1);
                int byteArray;
                while ((byteArray = fis.read(bytes)) != -1) {
                    fos.write(bytes, 0, byteArray);
                }
                fos.close();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the code request for the current type and starts the countdown at once; the account
     * checks are the same as in loginButton.
     */
    private void getVerificationCode() {
        if (type == 0) {
            if (getAccount().length() == 11) {
                sendCode();
                mTimer.start();
            } else {
                ToastUtils.showShort(LoginActivity.this, "手机格式不正确");
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(getAccount())) {
                ToastUtils.showShort(LoginActivity.this, "邮箱格式不正确");
            } else {
                sendEmail();
                mTimer.start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack, so the caller always receives the login state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    private void goBack() {
        // The caller gets result code 41 and reads LOGIN_STATE from "loginST".
        Intent resIntent = new Intent();
        resIntent.putExtra("loginST", LOGIN_STATE);
        LoginActivity.this.setResult(41, resIntent);
        finish();
        // The slide animation has to be set right after finish so it applies to this exit.
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }


    private String getAccount() {
        return mEtPhone.getText().toString();
    }

    private String getCode() {
        return mEtVerificationCode.getText().toString();
    }

    private void setTvCode(String code) {
        mTvVerificationCode.setText(code);
    }

    /**
     * Shown once initData gets WeChat settings: WeChat visible, Huawei hidden.
     */
    private void showLogin() {
        mLlHwLogin.setVisibility(View.GONE);
        mLlWxLogin.setVisibility(View.VISIBLE);

    }

    private void showHuaWeiLogin() {
        mLlHwLogin.setVisibility(View.GONE);
    }

    /**
     * Switching tabs clears both fields and sets type; the hint set here is what onClick later
     * checks.
     */
    private void showPhoneLogin() {
        mTvPhone.setTextColor(getResources().getColor(R.color.c303030));
        mVPhone.setVisibility(View.VISIBLE);
        mTvEmail.setTextColor(getResources().getColor(R.color.cacacac));
        mVEmail.setVisibility(View.INVISIBLE);

        mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPhone.setHint("请输入手机号");
        mEtPhone.setText("");
        mEtVerificationCode.setText("");
        type = 0;
    }

    private void showEmailLogin() {
        mTvPhone.setTextColor(getResources().getColor(R.color.cacacac));
        mVPhone.setVisibility(View.INVISIBLE);
        mTvEmail.setTextColor(getResources().getColor(R.color.c303030));
        mVEmail.setVisibility(View.VISIBLE);

        mEtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtPhone.setHint("请输入邮箱");
        mEtPhone.setText("");
        mEtVerificationCode.setText("");
        type = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another screen can return a user id and login JSON, which then skip login and go
        // straight to getData.
        if (requestCode == 100 && resultCode == 101) {
            mUserId = data.getStringExtra("uid");
            getData(data.getStringExtra("json"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        // Posts the package name and the is_unid flag, plus paycode "2" for the adult English
        // build, to get this package's WeChat settings.
        RequestParams params = new RequestParams("http://app-server.example/APP_/checkbao");
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(this, "timestp", ""));
        params.addBodyParameter("package", getPackageName());
        if (PackageUtils.isAdultEnglish()) {
            params.addBodyParameter("paycode", "2");
        }
        params.addBodyParameter("is_unid", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                if (result == null) {
                    ToastUtils.showShort(LoginActivity.this, "无法连接到网络！");
                }
                CheckBaoBean checkBaoBean = GsonUtils.parseJsonToBean(result, CheckBaoBean.class);
                if (checkBaoBean == null) {
                    LogUtils.e("解析异常");
                    return;
                }
                int status = checkBaoBean.getStatus();
                CheckBaoBean.DataBean data = checkBaoBean.getData();
                // Only status 1 with data fills the WeChat app id, shop id and secret in
                // Constants; without them loginWX has no valid app id.
                if (status == 1 && data != null) {
                    Constants.WX_APP_ID = data.getAppid();
                    Constants.WX_SHANGHU_ID = data.getShopid();
                    Constants.WX_APP_SECRET = data.getAppsecret();
                    //显示微信登录
                    showLogin();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Random number from 0 to 99999, first sent through UpLoadFiles.postCode; the SMS request
        // below is posted only after that upload succeeds.
        SecureRandom random = new SecureRandom();
        int c = random.nextInt(100000);
        UpLoadFiles.postCode("" + c, new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String i) {
                LogUtils.e("空文件创建成功" + i);
                RequestParams params = new RequestParams("http://app-server.example/APP_/sendcode");
                AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(LoginActivity.this, "timestp", ""));
                params.addBodyParameter("phone", getAccount());
                params.addBodyParameter("checkcode", "" + c);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        if (result == null) {
                            ToastUtils.showShort(LoginActivity.this, "无法连接到网络");
                        } else {
                            SendCodeBean loginBean = GsonUtils.parseJsonToBean(result, SendCodeBean.class);
                            if (loginBean == null) {
                                LogUtils.e("解析异常");
                                return;
                            }
                            int status = loginBean.getStatus();
                            String data = loginBean.getData();
                            String phone = loginBean.getPhone();
                            // On 200, the expected code becomes the server's data field, not c
                            // directly; on 400, data is shown as the error message.
                            if (status == 200) {
                                mAccount = phone;
                                mVerificationCode = data;
                            } else if (status == 400) {
                                ToastUtils.showShort(LoginActivity.this, data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

            @Override
            public void failureCallback(String error) {
            }
        });


    }

    /**
     * 发送验证码
     */
    private void sendEmail() {
        // Asks the server to email a code; the expected code and confirmed address come from the
        // reply's data object.
        RequestParams params = new RequestParams("http://app-server.example/APP_/sendemail");
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(this, "timestp", ""));
        params.addBodyParameter("email", getAccount());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                if (result == null) {
                    ToastUtils.showShort(LoginActivity.this, "无法连接到网络！");
                }
                SendEmailBean sendEmailBean = GsonUtils.parseJsonToBean(result, SendEmailBean.class);
                if (sendEmailBean == null) {
                    LogUtils.e("解析异常");
                    return;
                }
                int status = sendEmailBean.getStatus();
                SendEmailBean.DataBean data = sendEmailBean.getData();
                if (status == 200 && data != null) {
                    String email = data.getEmail();
                    String code = data.getData();
                    mAccount = email;
                    mVerificationCode = code;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 登录
     */
    private void login(String account, String unid, String utp, String ufrom) {
        // Every login form posts here with account, unid and utp; ufrom "1" is added only outside
        // the adult English build, whatever value is passed in.
        RequestParams params = new RequestParams("http://app-server.example/pay_ret/newuserlogin_buy");
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(this, "timestp", ""));
        params.addBodyParameter("account", account);
        params.addBodyParameter("unid", unid);
        params.addBodyParameter("utp", utp);
        if (!PackageUtils.isAdultEnglish()) {
            params.addBodyParameter("ufrom", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closed first, so any response, even one that fails to parse, ends the "logging
                // in" dialog.
                dismissDialog();
                LogUtils.e(result);
                if (result == null) {
                    ToastUtils.showShort(LoginActivity.this, "无法连接到网络！");
                }
                LoginBean loginBean = GsonUtils.parseJsonToBean(result, LoginBean.class);
                if (loginBean == null) {
                    LogUtils.e("解析异常");
                    return;
                }
                int status = loginBean.getStatus();
                if (status == 200) {
                    String data = loginBean.getData();
                    mUserId = loginBean.getId();
                    // Of these branches, only email does extra work: it writes the account and
                    // copies the image.
                    if (type == 0) {
                        //手机登录
                    } else if (type == 1) {
                        //邮箱登录
                        writeEmailInfo();
                    } else if (type == 2) {
                        //华为登录

                    } else if (type == 3) {
                        //微信登录
                    }
                    // Without an order number the login finishes at once; with one, loginBinding
                    // must succeed before loginOK runs.
                    if (TextUtils.isEmpty(mOutTradeNo)) {
                        loginOK(result);
                    } else {
                        loginBinding();
                    }
                    if (!PackageUtils.isAdultEnglish()) {
                        SqIdUtils.setSqId(LoginActivity.this);
                    }
                } else {
                    ToastUtils.showShort(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loginBinding() {
        // Binds the pending order to the new user id; it needs mUserId from login to be set first.
        RequestParams params = new RequestParams("http://app-server.example/Pay_ret/banguserbuy_ordern_v2");
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(this, "timestp", ""));
        params.addBodyParameter("ordern", mOutTradeNo);
        params.addBodyParameter("uid", mUserId);
        if (!PackageUtils.isAdultEnglish()) {
            params.addBodyParameter("ufrom", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                if (result == null) {
                    ToastUtils.showShort(LoginActivity.this, "无法连接到网络！");
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status arrives as a string and is parsed to an int; a parse or JSON
                    // error falls to the catch and nothing else happens.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 200) {
                        String Filename = "";
                        // Once the server confirms the binding, the saved order number file is
                        // deleted, so the order is not bound again.
                        Filename = FileUtils.checkFilePath("/order_number", NowSdPath);
                        if (Filename != "") {
                            File file = new File(Filename);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        String data = jsonObject.getString("data");
                        loginOK(result);
                    } else {
                        Toast.makeText(LoginActivity.this, "绑定用户失败！", Toast.LENGTH_LONG).show();
                        // A failed binding closes the screen; LOGIN_STATE has not yet been set by
                        // getData, so this path reports the value left by onCreate.
                        goBack();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
