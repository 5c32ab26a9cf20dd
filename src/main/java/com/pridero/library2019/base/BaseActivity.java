/*
 * Base activity that keeps the screen on, gives the status bar white color with dark text, and
 * reports resume and pause to MobclickAgent. The static isAction flag is shared by every subclass
 * instance and tracks whether the app is in the foreground. onResume sets it and calls
 * goForeground on a switch to the foreground. onStop clears it and calls goBackground only when
 * isAppOnForeground finds no foreground process for this package. That switch, and every activity
 * result, also calls HttpRequestCenter.postChengji with callbacks that ignore both outcomes.
 */
package com.pridero.library2019.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.example.library2019.R;
import com.pridero.library2019.tools.HttpRequestCenter;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    public static boolean isAction; //全局变量

    /* **
     *
     * 当应用从后台进入前台时调用
     */
    protected void goForeground() {

    }
    /* **
     *
     * 当应用从前台进入后台时调用
     */
    protected void goBackground() {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,     //设置显示屏不熄灭
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this,true);   //状态栏的字体颜色为黑色
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.cffffff));      //设置状态栏颜色为白色
    }

    @Override
    protected void onStart() {
        LogUtils.e("onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        // isAction starts false, so the first resume after the process starts also counts as
        // coming to the foreground and calls goForeground.
        if (!isAction) {
            isAction = true;
            LogUtils.e("onResume:程序从后台唤醒");
            goForeground();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // When one activity of the app opens another, the new one resumes before this onStop runs,
        // so the process is still foreground and the flag stays set.
        if (!isAppOnForeground()) {
            isAction = false;
            LogUtils.e("onStop:程序进入后台");
            goBackground();

            // Both callbacks are empty, so the outcome of this call is neither retried nor
            // reported.
            HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
                @Override
                public void successCallback(String success) {

                }

                @Override
                public void failureCallback(String error) {

                }
            });
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LogUtils.e("onRestart");
        super.onRestart();
    }


    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {

        // Walks the running processes looking for one whose name equals this package and whose
        // importance is exactly IMPORTANCE_FOREGROUND; a null list is treated as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every request and result code, after the superclass has handled the result.
        HttpRequestCenter.postChengji(new HttpRequestCenter.httpCenterCallBack() {
            @Override
            public void successCallback(String success) {

            }

            @Override
            public void failureCallback(String error) {

            }
        });
    }
}
