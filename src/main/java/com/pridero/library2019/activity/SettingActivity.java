/*
 * Builds the settings screen from the intent extras in onCreate and redraws the user row in
 * showUser on every onResume. Signed-in state is read afresh from ProjectInfo.getUserId() each
 * time. onClick gates the purchased-course and coupon screens on it through openForUser. Sign-out
 * asks for confirmation first. It then deletes each copy of the user's files that checkFilePath
 * finds under the storage roots, clears the cached purchase data and the static login and VIP
 * flags, and redraws the row.
 */
package com.pridero.library2019.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Settings: the signed-in user (name from /tu_err, avatar from /im_err) or a sign-in row, purchased
 * courses, my coupons, the learning card (shown when extra learningCard is true), clear cache (shown
 * when extra clearCache is true) and sign out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /** The signed-in user's files, removed on sign-out. */
    private static final String[] USER_FILES = {"/no_err", "/tu_err", "/im_err", "/tmp.f", Constants.FILE_TASK, Constants.FILE_HISTIME};

    private ImageView mIvAvatar;
    private TextView mTvUser;
    private TextView mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_setting, R.layout.activity_setting);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_setting_user).setOnClickListener(this);
        mIvAvatar = findViewById(R.id.iv_setting_avatar);
        mTvUser = findViewById(R.id.tv_setting_user);
        findViewById(R.id.tv_setting_purchased).setOnClickListener(this);
        findViewById(R.id.tv_setting_coupon).setOnClickListener(this);
        TextView tvCard = findViewById(R.id.tv_setting_card);
        tvCard.setOnClickListener(this);
        // Hidden unless the caller passes true; the same holds for the clear-cache item below.
        tvCard.setVisibility(getIntent().getBooleanExtra("learningCard", false) ? View.VISIBLE : View.GONE);
        TextView tvCache = findViewById(R.id.tv_setting_cache);
        tvCache.setOnClickListener(this);
        tvCache.setVisibility(getIntent().getBooleanExtra("clearCache", false) ? View.VISIBLE : View.GONE);
        mTvLogout = findViewById(R.id.tv_setting_logout);
        mTvLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so returning from LoginActivity shows the user
        // who just signed in.
        showUser();
    }

    private void showUser() {
        // The storage roots checkFilePath searches for the user's name and avatar files.
        List<String> roots = SdCardInfo.getInstance().getSdCardsList();
        if (TextUtils.isEmpty(ProjectInfo.getUserId())) {
            mTvUser.setText("未登录，点击登录");
            mIvAvatar.setImageResource(R.drawable.pay_avatar);
            mTvLogout.setVisibility(View.GONE);
            return;
        }
        // The name read from /tu_err is trimmed. When it comes out empty, the row reads "已登录"
        // instead.
        String name = FileUtils.readFromFile(FileUtils.checkFilePath("/tu_err", roots)).trim();
        mTvUser.setText(TextUtils.isEmpty(name) ? "已登录" : name);
        Bitmap avatar = null;
        String avatarPath = FileUtils.checkFilePath("/im_err", roots);
        // The file is decoded only when a path was found. A null bitmap, from no path or an
        // unreadable file, falls back to the default avatar.
        if (!TextUtils.isEmpty(avatarPath)) {
            avatar = BitmapFactory.decodeFile(avatarPath);
        }
        if (avatar != null) {
            mIvAvatar.setImageBitmap(avatar);
        } else {
            mIvAvatar.setImageResource(R.drawable.pay_avatar);
        }
        mTvLogout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per tap, before branching, and used by the user row and both openForUser
        // calls.
        boolean signedIn = !TextUtils.isEmpty(ProjectInfo.getUserId());
        if (id == R.id.iv_back) {
            finish();
            overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
        } else if (id == R.id.ll_setting_user) {
            // When signed in, a tap on the user row does nothing.
            if (!signedIn) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (id == R.id.tv_setting_purchased) {
            openForUser(PurchasedCoursesActivity.class, signedIn);
        } else if (id == R.id.tv_setting_coupon) {
            openForUser(MyCouponActivity.class, signedIn);
        } else if (id == R.id.tv_setting_card) {
            startActivity(new Intent(this, LearningCardsActivity.class));
        } else if (id == R.id.tv_setting_cache) {
            // Acts on this app's cache directory only. The toast shows without checking what was
            // deleted.
            FileUtils.deleteFolderFile(getCacheDir().getPath(), false);
            ToastUtils.showShort(this, "缓存已清除");
        } else if (id == R.id.tv_setting_logout) {
            confirmLogout();
        }
    }

    /** Purchases and coupons belong to a user: without one, sign in first. */
    private void openForUser(Class<?> screen, boolean signedIn) {
        // When not signed in, the target screen is not opened; the user goes to LoginActivity
        // instead.
        if (signedIn) {
            startActivity(new Intent(this, screen));
        } else {
            ToastUtils.showShort(this, "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setTitle("退出登录")
                .setMessage("您确定要退出登录吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void logout() {
        List<String> roots = SdCardInfo.getInstance().getSdCardsList();
        for (String rel : USER_FILES) {
            // The same relative path is looked up again after each delete, so copies on several
            // roots are removed one after another. The loop stops once none is found, or at the
            // first failed delete, so a file that cannot be removed does not keep it spinning.
            for (String path = FileUtils.checkFilePath(rel, roots); !TextUtils.isEmpty(path); path = FileUtils.checkFilePath(rel, roots)) {
                if (!new File(path).delete()) {
                    break;
                }
            }
        }
        // the purchases cached for the week belonged to that user
        SharePreferenceUtils.remove(this, "isweek");
        // The stored VIP data goes together with the week's purchase cache.
        SharePreferenceUtils.remove(this, "vipdata");
        // The static flags in Constants and LoginActivity are reset along with the stored data, so
        // the in-memory state matches.
        Constants.IsVip = false;
        LoginActivity.LOGIN_STATE = 0;
        ToastUtils.showShort(this, "已退出登录");
        // Redraws the user row from whatever state is left after the deletions.
        showUser();
    }
}
