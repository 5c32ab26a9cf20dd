/*
 * Steps through the word maps passed in the pyWordList extra, showing each entry's position,
 * pinyin and hanzi in a TingXieView and playing it each time the view's next callback fires. After
 * the last entry it opens EndActivity, and when that returns it passes the result code to its own
 * caller and closes. Leaving early through the title's left button returns RESULT_CANCELED.
 * Resume, pause and destroy are forwarded to the view.
 */
package com.obvovik.xxyw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.StatusBarUtil;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.widget.TingXieView;

import java.util.List;
import java.util.Map;

public class TingXieActivity extends BaseActivity {
    TingXieView tingXieView;
    Context mContext;
    /**
     * Each map is read through its "pinyin" and "hanzi" keys; the list must be non-empty, since
     * onCreate shows item 0 at once.
     */
    List<Map<String, String>> lst;
    /**
     * Zero-based index of the entry on screen.
     */
    int currentItem = 0;
    private final static int REQUESTCODE_END = 2002;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.a35a6f2));
        mContext = this;
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Unchecked cast; a missing extra leaves lst null.
        lst = (List<Map<String, String>>) getIntent().getSerializableExtra("pyWordList");

        tingXieView = new TingXieView(mContext, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                // Only the left title button is handled; it stops the view before returning
                // RESULT_CANCELED.
                if (v.getId() == R.id.titleleft) {
                    tingXieView.setFinish();
                    finishActivity();
                }
            }

            @Override
            public void finishActivity() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, new TingXieView.NextClickInfa() {
            @Override
            public void next() {
                // Example with 3 entries: from index 2 the increment gives 3, which is not below
                // 3, so the view is stopped and EndActivity starts instead of a fourth entry.
                currentItem++;
                if (currentItem < lst.size()) {
                    setTitleContent();
                    tingXieView.playPinyinText();
                } else {
                    tingXieView.setFinish();
                    Intent intent = new Intent(TingXieActivity.this, EndActivity.class);
                    startActivityForResult(intent, REQUESTCODE_END);
                }
            }
        });
        setContentView(tingXieView);
        setTitleContent();
    }

    public void setTitleContent() {
        // Shows a one-based counter, so index 0 of 3 entries displays "1/3".
        tingXieView.setContent((currentItem + 1) + "/" + lst.size(), lst.get(currentItem).get("pinyin"), lst.get(currentItem).get("hanzi"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        tingXieView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tingXieView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is delegated to the view and always consumed; other keys return false without
        // reaching the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tingXieView.onClickBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_END) {
            // Forwards EndActivity's result code unchanged, whatever it is, then closes.
            setResult(resultCode);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tingXieView.onDestroy();
    }
}
