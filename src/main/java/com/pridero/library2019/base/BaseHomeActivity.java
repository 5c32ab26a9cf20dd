/*
 * Abstract home screen base. On creation it keeps the screen on, makes the status bar transparent
 * and inflates the layout from getLayoutId. It then runs SecurityCheck.startupCheck only if
 * NetWorkUtils.noteIntent returns true. On success, the returned JSON is parsed as DoHomeBean, its
 * getPf value is stored in Constants.SCORE, and the raw data goes to successFul. Without a
 * network, an error dialog is shown instead.
 */
package com.pridero.library2019.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.pridero.library2019.SecurityCheck;
import com.pridero.library2019.bean.DoHomeBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.DialogUtil;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.NetWorkUtils;
import com.pridero.library2019.utils.StatusBarUtil;

public abstract class BaseHomeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,     //设置显示屏不熄灭
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setTransparentBar(this,Color.BLACK,0);
        setContentView(getLayoutId());
        if (NetWorkUtils.noteIntent(this)) {
            SecurityCheck.startupCheck(new SecurityCheck.Security() {
                @Override
                public void success(String data) {
                    LogUtils.e(data);
                    // SCORE is assigned before successFul, so subclass code in successFul sees the
                    // new value.
                    Constants.SCORE = GsonUtils.parseJsonToBean(data,DoHomeBean.class).getPf();
                    successFul(data);
                }

                @Override
                public void error(String e) {
                    // On error the message is only logged; successFul is not called and no dialog
                    // appears.
                    LogUtils.e(e);
                }
            });
        } else {
            DialogUtil.dialogNetworkError(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void successFul(String msg);
}
