/*
 * Shows a full-screen logo and makes sure the storage and recording permissions are held. After a
 * 3 second delay it either starts MainActivity or, when launched with a message extra, hands off
 * to the customer service screen. openMain is the step that runs once permissions are held: it
 * starts a startup check whose JSON result is stored in preferences and a shared constant, and it
 * schedules the timer task that leaves the splash. parseIntent handles launches carrying a service
 * notification extra, both at the end of the delay and when a new intent arrives.
 */
package com.obvovik.chinese.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridero.library2019.SecurityCheck;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PackageUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.obvovik.chinese.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is set; both window settings here
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if ( CustomUtils.isPad(this) )
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        else
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        RelativeLayout parent = new RelativeLayout(this);
        parent.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ImageView img = new ImageView(this);
        img.setLayoutParams(new RelativeLayout.LayoutParams(-1,-1));
        img.setScaleType( ImageView.ScaleType.CENTER_CROP);
        img.setImageDrawable(BitMapUtils.getDrawable(this, R.mipmap.logo));
        parent.addView(img);
        setContentView(parent);
        // 应用已在运行、仅被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        permission();
    }

    private void permission() {
        // Runtime permission requests exist from Android M on; older versions grant permissions at
        // install, so the main flow starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openMain();
        } else {
            /**
             * 检测权限
             */
            if (AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                openMain();
            } else {
                // On denial, permission() runs again and prompts again, unless a permission is
                // permanently denied, in which case the splash closes. The main screen opens only
                // once both permissions are held.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                openMain();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                for (int i = 0; i < permissions.size(); i++) {
                                    LogUtils.e("权限" + permissions.get(i));
                                }
                                if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, permissions)) {
                                    finish();
                                } else {
                                    permission();
                                }
                                LogUtils.e("权限被拒绝");
                            }
                        }).start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the delayed task if it has not run yet, so a splash destroyed within
        // the 3 seconds starts no further screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private Timer timer;

    /**
     * Set by the timer task from the launch extras; a value of 1 routes to parseIntent instead of
     * MainActivity. It stays 0 when there are no extras.
     */
    int isNoticeOpen = 0;
    public void openMain() {
        // The startup check runs alongside the delay; the splash does not wait for its result.
        startCheck();

        TimerTask task = new TimerTask() {
            // Runs on the Timer's own thread, not the main thread, 3000 ms after openMain.
            public void run() {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {// bundle null表示直接打开app
                    String isNotice = null;
                    try {
                        isNotice = bundle.getString("com.qiyukf.EXTRA.MSG_CONTENT");

                        // A non-empty message content extra marks a launch from a service message;
                        // a missing or empty one counts as a normal launch.
                        if (!TextUtils.isEmpty(isNotice)) {
                            isNoticeOpen = 1;
                        } else {
                            isNoticeOpen = 0;
                        }
                    } catch (NumberFormatException e) {
                        isNoticeOpen = 0;
                        e.printStackTrace();
                    }

                }

                if (isNoticeOpen == 0) {
                    Intent mainIntent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                } else {
                    parseIntent();
                }
                // The splash finishes in both branches, and the zero transitions remove the exit
                // animation.
                SplashActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        };

        timer = new Timer();
        timer.schedule(task, 3000);
    }

    private void startCheck() {
        // On success the result is parsed as JSON: timestp is saved to preferences and pf becomes
        // Constants.SCORE. optString yields an empty string for a missing key. An unparseable
        // result or an error leaves both unchanged.
        SecurityCheck.startupCheck(new SecurityCheck.Security() {
            @Override
            public void success(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    String timestamp = json.optString("timestp");
                    SharePreferenceUtils.setString(SplashActivity.this, "timestp", timestamp);
                    Constants.SCORE = json.optString("pf");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) { // 在onResume之前执行
        // Replacing the stored intent lets getIntent, and so parseIntent, see the new launch's
        // extras.
        setIntent(intent);
        parseIntent();
    }

    private void initHW() {
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The service screen opens with the app name followed by its version name as the source
        // URL. The intent is then swapped for an empty one, so later parseIntent calls do not open
        // the screen again.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {// 判断是否来源于打开消息列表
            consultService(this, null, PackageUtils.getAppName(this)+PackageUtils.getVersionName(this), null);
            setIntent(new Intent());
        }
    }

    /**
     * Builds a consult source from the title, URL and product detail, then opens the Unicorn
     * service screen with the staff name from staffName.
     */
    public static void consultService(Context context, String sourceTitle, String sourceUrl, ProductDetail productDetail) {
        ConsultSource source = new ConsultSource(sourceTitle, sourceUrl, null);
        source.productDetail=productDetail;
        Unicorn.openServiceActivity(context, staffName(), source);
    }

    private static String staffName() {
        return "客服";
    }

}
