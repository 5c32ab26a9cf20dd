/*
 * Builds the Chinese-subject home screen and routes each tile to its feature screen. onCreate
 * picks a phone or pad layout, creates the MainPresenter, and then fills the header, the tile grid
 * and the bottom course view, in that order. The isPad flag must be set before initContentView,
 * which sizes every tile from it. onResume runs on each return to the screen: it refreshes the
 * avatar, the saved grade title and VIP status, and asks the presenter to check book and node ids.
 * The presenter reaches the views back through the MainContract.IView methods at the end of the
 * class.
 */
package com.obvovik.chinese.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xxviedo.activity.ChooseBookActivity;
import com.example.xxviedo.utils.Constant;
import com.pridero.library2019.activity.LoginActivity;
import com.pridero.library2019.activity.SettingActivity;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.PageSkippingUtil;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.SqIdUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.contract.MainContract;
import com.obvovik.chinese.presenter.MainPresenter;
import com.obvovik.chinese.utils.AssetUtils;
import com.obvovik.chinese.view.CourseView;
import com.obvovik.xxyw.activity.ShengZiActivity;
import com.obvovik.xxyw.activity.ZaoJuActivity;
import com.obvovik.xxyw.activity.ZiDianActivity;
import com.obvovik.xxyw.activity.ZuCiActivity;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.DataUtils;

import java.util.List;
import java.util.Map;

/**
 * 语文主页面
 */

public class MainActivity extends BaseActivity implements MainContract.IView {
    /**
     * Sent as the "xueke" extra when the grade header opens ChooseBookActivity.
     */
    public static final int xueke = 1;
    private MainContract.IPresenter mPresenter;

    /**
     * Only used by setBookIcon, which skips loading while this is null.
     */
    private ImageView ivBookIcon; // 年级图标
    private ImageView ivWd; // 用户头像
    private TextView tvGrade;
    /**
     * Refreshed from ProjectInfo in every onResume; an empty value is treated as logged out by
     * both the avatar image and the avatar click handler.
     */
    private String userID;
    private boolean isPad;

    /**
     * On pad it takes the same big size as the textbook tile; on phone its size comes from the
     * layout.
     */
    private CourseView mCourseView; // 底部教学资源显示,自定义控件

    /**
     * Holds the four character tools; kept as a field because the presenter can hide or show it
     * through setShengziVisible.
     */
    private ConstraintLayout clShengzi;

    /**
     * Created once in onCreate with the "kid_yw" key, then asked to check again in every onResume.
     */
    private CheckVipUtils checkVipUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 手机和平板两套布局
        CustomUtils.setPadMode(this, R.layout.activity_yuwen_main, R.layout.activity_yuwen_main_pad);
        // Read right after setPadMode has inflated the layout; initContentView later chooses its
        // sizing branch from this flag.
        if (CustomUtils.isPad(this)) {
            isPad = true;
        } else {
            isPad = false;
        }

        // Must exist before initMoRenData below and before onResume calls checkUpdateBidNid.
        mPresenter = new MainPresenter(this);

        // Runs once at start and again from the VIP callback below whenever the VIP result
        // changes.
        ContentCheckUtils.check(this, null);

        mPresenter.initMoRenData();
        // 初始化顶部
        initTitle();
        // 初始化中间
        initContentView();
        // 初始化底部
        initBottomData();

        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        // The callback compares with the shared static Constant.IsVip, so the repeated checks from
        // onResume re-run the content check only when the VIP result actually flips.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(MainActivity.this, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout done while another screen was on top shows up
        // here.
        userID = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(userID)) {
            ivWd.setImageDrawable(BitMapUtils.getDrawable(this, R.mipmap.sy_tx1));
        } else {
            ivWd.setImageDrawable(BitMapUtils.getDrawable(this, R.mipmap.sy_tx2));
            // getSqId is dereferenced directly, so it must return a string rather than null; the
            // sqid is written only when the stored one is empty.
            if (SqIdUtils.getSqId(this).equals("")) { // 没有保存sqid时才设置
                SqIdUtils.setSqId(MainActivity.this);
            }
        }

        // 校验vip
        checkVipUtils.checkVip();

        // Falls back to "三年级上册" when no title has been saved yet; reading it here rather than in
        // onCreate picks up a grade chosen on another screen.
        String titleName = SharePreferenceUtils.getString(this, "titleName", "三年级上册");
        tvGrade.setText(titleName);
        // 检查版本更新book和nid
        mPresenter.checkUpdateBidNid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both buttons use the same listener; the method returns false for every key, including
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog d = new AlertDialog.Builder(this).create();
            d.setTitle("退出学习");
            d.setMessage("您确定要退出学习吗？");
            d.setButton("是的", listener);
            d.setButton2("不退出", listener);
            d.show();
        }
        return false;
    }

    /**
     * With the old setButton and setButton2 calls, "是的" is BUTTON_POSITIVE and "不退出" is
     * BUTTON_NEGATIVE; only the positive one finishes the activity, and the negative one just
     * closes the dialog.
     */
    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    MainActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ivWd and tvGrade are kept in fields because onResume updates them; onCreate runs this before
     * the first onResume, so they are set by then.
     */
    private void initTitle() {
        ivWd = findViewById(R.id.iv_ywmain_wd); // 用户头像
        LinearLayout llNj = findViewById(R.id.ll_ywmain_nj);
        tvGrade = findViewById(R.id.tv_ywmain_nj); // 年级名字
        ImageView ivSz = findViewById(R.id.iv_ywmain_sz); // 设置按钮

        ivWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userID is read at click time, so it holds the value from the latest onResume.
                if (TextUtils.isEmpty(userID)) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    // The settings screen gets both flags false from here and from the settings
                    // button below.
                    intent.putExtra("clearCache", false); // 清除缓存
                    intent.putExtra("learningCard", false); // 学力卡
                    startActivity(intent);
                }
            }
        });

        llNj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChooseBookActivity.class);
                intent.putExtra("xueke", xueke);
                startActivity(intent);
            }
        });

        ivSz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.putExtra("clearCache", false); // 清除缓存
                intent.putExtra("learningCard", false); // 学力卡
                startActivity(intent);
            }
        });
    }

    private void initContentView() {
        // Phone tiles all share this height, which is the textbook image scaled to the full screen
        // width.
        int imageHeight = getImageHeight(R.mipmap.ywsy_tbkt);

        // 教材课堂
        int bigWidth = (UIUtils.getScreenW() - UIUtils.dip2px(this, 166)) / 2;
        // Pad big tiles keep an 890:548 ratio; for example a 1600 px wide screen at density 2
        // gives (1600 - 332) / 2 = 634 wide and 634 * 548 / 890 = 390 high after integer division.
        int bigHeight = ((UIUtils.getScreenW() - UIUtils.dip2px(this, 166)) / 2 * 548) / 890;
        // 汉拼拼音
        int smallWidth = (UIUtils.getScreenW() - UIUtils.dip2px(this, 160)) / 5;
        // Pad small tiles keep a 370:606 ratio; with the same screen, (1600 - 320) / 5 = 256 wide
        // and 256 * 606 / 370 = 419 high. The width is divided by 5 first, so its truncation
        // carries into the height.
        int smallHeight = ((UIUtils.getScreenW() - UIUtils.dip2px(this, 160)) / 5 * 606) / 370;

        ImageView ivVideos = findViewById(R.id.iv_ywmain_videos); // 教材课堂
        ivVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile handler sets this shared static flag to false before it launches its
                // screen.
                Constants.XX_FROM_GDKC = false;
                PageSkippingUtil.startVideoCatalogActivity(MainActivity.this, "TB", 1);
            }
        });

        ImageView ivPy = findViewById(R.id.iv_ywmain_py); // 汉拼拼音
        ivPy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PinyinToolActivity.class);
                startActivity(intent);
            }
        });

        clShengzi = findViewById(R.id.cl_ywmain_sz); // 生字识词--整体
        TextView tvShengzi = findViewById(R.id.tv_ywmain_shengzi);
        // The four character tools share one listener that picks the target screen by view id.
        tvShengzi.setOnClickListener(clickScsListener);
        TextView tvTingxie = findViewById(R.id.tv_ywmain_tingxie);
        tvTingxie.setOnClickListener(clickScsListener);
        TextView tvZuci = findViewById(R.id.tv_ywmain_zuci);
        tvZuci.setOnClickListener(clickScsListener);
        TextView tvZaoju = findViewById(R.id.tv_ywmain_zaoju);
        tvZaoju.setOnClickListener(clickScsListener);
        ImageView ivXxszw = findViewById(R.id.iv_ywmain_xxszw); // 作文
        ivXxszw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作文 and 国学 both open the "ZH" catalog and differ only in this stored title and
                // the number passed below.
                SharePreferenceUtils.setString(MainActivity.this, "titleNameZH", "作文");
                Constants.XX_FROM_GDKC = false;
                PageSkippingUtil.startVideoCatalogActivity(MainActivity.this, "ZH", 12);
            }
        });
        ImageView ivFw = findViewById(R.id.iv_ywmain_fw); // 范文
        ivFw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WritingListActivity.class);
                // Falls back to grade 1 when "nianji" has never been saved.
                int grade = SharePreferenceUtils.getInt(MainActivity.this, "nianji", 1);
                intent.putExtra("grade", grade);
                startActivity(intent);
            }
        });
        ImageView ivGx = findViewById(R.id.iv_ywmain_gx); // 国学
        ivGx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtils.setString(MainActivity.this, "titleNameZH", "国学");
                Constants.XX_FROM_GDKC = false;
                PageSkippingUtil.startVideoCatalogActivity(MainActivity.this, "ZH", 13);
            }
        });

        mCourseView = findViewById(R.id.courserview);
        // On pad each tile gets an explicit width and height; the phone branch below sets only
        // heights and leaves widths to the layout.
        if (isPad) {
            mCourseView.getLayoutParams().height = bigHeight;
            mCourseView.getLayoutParams().width = bigWidth;

            ivVideos.getLayoutParams().width = bigWidth;
            ivVideos.getLayoutParams().height = bigHeight;
            ivVideos.setBackground(makeStateListDrawable(R.mipmap.ywsy_tbkt_pad, R.mipmap.ywsy_tbkt_pad2));

            ivPy.getLayoutParams().width = smallWidth;
            ivPy.getLayoutParams().height = smallHeight;
            ivPy.setBackground(makeStateListDrawable(R.mipmap.ywsy_py_pad, R.mipmap.ywsy_py_pad2));

            clShengzi.getLayoutParams().width = smallWidth;
            clShengzi.getLayoutParams().height = smallHeight;

            // Icons are 19 dp on pad and 34 dp on phone. setCompoundDrawables uses the drawable's
            // own bounds, so without setBounds the icons would draw at zero size.
            int iconSize = UIUtils.dp2px(this, 19);
            int padding = UIUtils.dip2px(this, 4);
            tvShengzi.setCompoundDrawablePadding(padding);
            Drawable ds1 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_szicon);
            ds1.setBounds(0, 0, iconSize, iconSize);
            tvShengzi.setCompoundDrawables(null, ds1, null, null);

            tvTingxie.setCompoundDrawablePadding(padding);
            Drawable ds2 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_txicon);
            ds2.setBounds(0, 0, iconSize, iconSize);
            tvTingxie.setCompoundDrawables(null, ds2, null, null);

            tvZuci.setCompoundDrawablePadding(padding);
            Drawable ds3 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_zcicon);
            ds3.setBounds(0, 0, iconSize, iconSize);
            tvZuci.setCompoundDrawables(null, ds3, null, null);

            tvZaoju.setCompoundDrawablePadding(padding);
            Drawable ds4 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_zjicon);
            ds4.setBounds(0, 0, iconSize, iconSize);
            tvZaoju.setCompoundDrawables(null, ds4, null, null);

            ivXxszw.getLayoutParams().width = smallWidth;
            ivXxszw.getLayoutParams().height = smallHeight;
            ivXxszw.setBackground(makeStateListDrawable(R.mipmap.ywsy_xxszw_pad, R.mipmap.ywsy_xxszw_pad2));

            ivFw.getLayoutParams().width = smallWidth;
            ivFw.getLayoutParams().height = smallHeight;
            ivFw.setBackground(makeStateListDrawable(R.mipmap.ywsy_fw_pad, R.mipmap.ywsy_fw_pad2));

            ivGx.getLayoutParams().width = smallWidth;
            ivGx.getLayoutParams().height = smallHeight;
            ivGx.setBackground(makeStateListDrawable(R.mipmap.ywsy_gx_pad, R.mipmap.ywsy_gx_pad2));
        } else {
            // Every phone tile, including the character-tool container, takes the same scaled
            // image height.
            ivVideos.getLayoutParams().height = imageHeight;
            ivVideos.setBackground(makeStateListDrawable(R.mipmap.ywsy_tbkt, R.mipmap.ywsy_tbkt2));

            ivPy.getLayoutParams().height = imageHeight;
            ivPy.setBackground(makeStateListDrawable(R.mipmap.ywsy_py, R.mipmap.ywsy_py2));

            clShengzi.getLayoutParams().height = imageHeight;
            int iconSize = UIUtils.dp2px(this, 34);
            int padding = UIUtils.dip2px(this, 4);
            tvShengzi.setCompoundDrawablePadding(padding);
            Drawable ds1 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_szicon);
            ds1.setBounds(0, 0, iconSize, iconSize);
            tvShengzi.setCompoundDrawables(null, ds1, null, null);

            tvTingxie.setCompoundDrawablePadding(padding);
            Drawable ds2 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_txicon);
            ds2.setBounds(0, 0, iconSize, iconSize);
            tvTingxie.setCompoundDrawables(null, ds2, null, null);

            tvZuci.setCompoundDrawablePadding(padding);
            Drawable ds3 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_zcicon);
            ds3.setBounds(0, 0, iconSize, iconSize);
            tvZuci.setCompoundDrawables(null, ds3, null, null);

            tvZaoju.setCompoundDrawablePadding(padding);
            Drawable ds4 = BitMapUtils.getDrawable(this, R.mipmap.ywsy_zjicon);
            ds4.setBounds(0, 0, iconSize, iconSize);
            tvZaoju.setCompoundDrawables(null, ds4, null, null);

            ivXxszw.getLayoutParams().height = imageHeight;
            ivXxszw.setBackground(makeStateListDrawable(R.mipmap.ywsy_xxszw, R.mipmap.ywsy_xxszw2));

            ivFw.getLayoutParams().height = imageHeight;
            ivFw.setBackground(makeStateListDrawable(R.mipmap.ywsy_fw, R.mipmap.ywsy_fw2));

            ivGx.getLayoutParams().height = imageHeight;
            ivGx.setBackground(makeStateListDrawable(R.mipmap.ywsy_gx, R.mipmap.ywsy_gx2));
        }
    }

    /**
     * Book id, node id and title come from shared preferences and default to empty strings when
     * nothing has been saved.
     */
    private View.OnClickListener clickScsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Constants.XX_FROM_GDKC = false;
            Intent intent = null;
            // 生字识词多个
            String bid = SharePreferenceUtils.getString(MainActivity.this, "bid1", "");
            String nid = SharePreferenceUtils.getString(MainActivity.this, "sz_nid1", "");
            String title = SharePreferenceUtils.getString(MainActivity.this, "sz_titlename", "");
            // intent stays null for any id outside these four cases, so this listener must only be
            // attached to the four tool views, or putExtra below fails.
            switch (v.getId()) {
                case R.id.tv_ywmain_shengzi: // 生字
                    intent = new Intent(MainActivity.this, ZiDianActivity.class);
                    break;
                case R.id.tv_ywmain_tingxie: // 听写
                    intent = new Intent(MainActivity.this, ShengZiActivity.class);
                    break;
                case R.id.tv_ywmain_zuci: // 组词
                    intent = new Intent(MainActivity.this, ZuCiActivity.class);
                    break;
                case R.id.tv_ywmain_zaoju: // 造句
                    intent = new Intent(MainActivity.this, ZaoJuActivity.class);
                    break;
            }
            intent.putExtra("bid", bid);
            intent.putExtra("nid", nid);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    };

    /**
     * data_getLocal must return a list rather than null, since size is called on both results; an
     * empty catalog leaves that part of the course view unset.
     */
    private void initBottomData() {
        List<Map<Integer, String>> data_zh = DataUtils.data_getLocal(AssetUtils.getZH("catalog"));
        List<Map<Integer, String>> data_tb = DataUtils.data_getLocal(AssetUtils.getTB("catalog"));
        if (data_tb.size() != 0) {
            mCourseView.setID_TB(data_tb);
        }
        if (data_zh.size() != 0) {
            mCourseView.setID_ZH(data_zh);
        }
    }

    /**
     * 按屏幕宽度等比缩放后图片的高度
     */
    private int getImageHeight(@DrawableRes int imageResId) {
        // inJustDecodeBounds fills only outWidth and outHeight and allocates no bitmap, so
        // measuring is cheap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imageResId, options);
        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;
        // The float division keeps the fraction; for a 720 x 300 image on a 1080 px wide screen
        // this gives 1080 / 720 * 300 = 450.
        return (int) (UIUtils.getScreenW() / imageWidth * imageHeight);
    }

    /**
     * 构建一个用于 ImageView 的 StateListDrawable
     * (处理点击的效果)
     *
     * @param normalResId  普通状态的资源 id
     * @param pressedResId 点击状态的资源 id
     * @return 返回的StateListDrawable
     */
    private StateListDrawable makeStateListDrawable(@DrawableRes int normalResId,
                                                    @DrawableRes int pressedResId) {
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed entry has to be added first or the pressed image would never show.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                BitMapUtils.getDrawable(this, pressedResId));
        drawable.addState(new int[]{},
                BitMapUtils.getDrawable(this, normalResId));
        return drawable;
    }


    @Override
    public void setPresenter(MainContract.IPresenter presenter) {
        // Replaces the presenter created in onCreate.
        mPresenter = presenter;
    }

    @Override
    public void setBookIcon(String url) {
        // Skips the load while the book icon view is null.
        if (null != ivBookIcon) {
            Glide.with(this).load(url).into(ivBookIcon);
        }
    }

    @Override
    public void setShengziVisible(int visibility) {
        // clShengzi is assigned in initContentView, so the presenter must not call this before
        // onCreate has run that method.
        clShengzi.setVisibility(visibility);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context the presenter receives.
        return this;
    }
}
