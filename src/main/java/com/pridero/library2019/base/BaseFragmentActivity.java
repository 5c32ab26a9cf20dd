/*
 * Base FragmentActivity that tracks the foreground state like BaseActivity, but through its own
 * static isActive flag and without foreground or background hooks. onResume sets the flag on a
 * switch to the foreground and logs it. onStop clears it, logs, and calls
 * HttpRequestCenter.postChengji when isAppOnForeground finds this package not in the foreground.
 * MobclickAgent receives resume and pause events, and every activity result also triggers
 * postChengji.
 */
package com.pridero.library2019.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pridero.library2019.tools.HttpRequestCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

    public static boolean isActive;


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only delegates to the superclass; views are created as usual.
        return super.onCreateView(name, context, attrs);
    }

    protected void onResume() {
        // isActive is static and starts false, so all subclass instances share it and the first
        // resume of the process counts as a switch to the foreground.
        if (!isActive) {
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onStart() {
        super.onStart();
        Log.i("ACTIVITY", "onStart");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onStop() {
        // Moving between this app's own activities leaves a foreground process, since the next
        // activity resumes before this onStop, so only a real move to background clears the flag.
        if (!isAppOnForeground()) {
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
            // Both callbacks are empty, so success and failure are ignored.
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

    protected void onRestart() {
        super.onRestart();
        Log.i("ACTIVITY", "onRestart");
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i("ACTIVITY", "onDestroy");
    }

    public boolean isAppOnForeground() {
        // True only if some running process has this package's name and importance exactly
        // IMPORTANCE_FOREGROUND; a null process list yields false.
        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fires on every returned result, whatever the request or result code.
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
