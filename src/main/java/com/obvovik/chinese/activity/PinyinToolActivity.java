/*
 * Shows the pinyin toolbox: a title bar, a row of three tabs and a ViewPager whose three fragment
 * pages are built in tab order, so the tab index, the page index and the titles index all refer to
 * the same page. Tab clicks move the pager. Every page change, whether from a click or a swipe,
 * reaches setVPTitle, which leaves exactly one tab selected. A single Handler is shared with all
 * three fragments; it cycles a play icon on whatever ImageView a message carries, rescheduling
 * itself every 200 ms.
 */
package com.obvovik.chinese.activity;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.tools.singleclick.SingleClick;
import com.obvovik.chinese.R;
import com.obvovik.chinese.adapter.VPFragmentAdapter;
import com.obvovik.chinese.fragment.ShengMuFragment;
import com.obvovik.chinese.fragment.YunMuFragment;
import com.obvovik.chinese.fragment.ZhengTiFragment;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.chinese.view.TitleView;
import com.obvovik.xxyw.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 *  拼音工具箱
 */

public class PinyinToolActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Filled by initView in tab order; setVPTitle indexes it by page position, so it must be
     * filled before setVPTitle is first called.
     */
    private TextView[] titles = new TextView[3];
    /**
     * Animation frames, picked by frame count modulo 3.
     */
    private final int[] playstateIcon = {R.mipmap.sz_play1, R.mipmap.sz_play2, R.mipmap.sz_play3};
    // 循环切换播放图标，每200ms一帧
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.arg1;
            ((ImageView) msg.obj).setBackground(BitMapUtils.getDrawable(PinyinToolActivity.this, playstateIcon[count % 3]));
            // A fresh Message is required because msg is still in use while it is being dispatched
            // and cannot be sent again.
            Message message = Message.obtain();
            message.what = msg.what;
            message.arg1 = ++count;
            message.obj = msg.obj;
            mHandler.sendMessageDelayed(message, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.a35a6f2));
        // Tablets are locked to landscape; on other devices no orientation is requested here.
        if ( Constant.isPad(this) )
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );

        // initView fills titles, so setVPTitle(0) must come after it to highlight the first tab
        // for the initial page.
        initView();
        setVPTitle(0);
    }

    private void initView() {
        LinearLayout parent = new LinearLayout(this);
        parent.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(getResources().getColor(R.color.f9fafa));
        setContentView(parent);
        //标题
        TitleView titleView = new TitleView(this, "汉语拼音", false, true, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                if (v.getId() == R.id.titleleft){
                    finishActivity();
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        // The title bar is 70dp tall below Lollipop and 50dp from Lollipop on.
        int titleHeight = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 70 : 50 ;
        titleView.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.dip2px(this, titleHeight)));
        parent.addView(titleView);
        //顶部tab
        LinearLayout topTab = new LinearLayout(this);
        topTab.setOrientation(LinearLayout.HORIZONTAL);
        // Tablets get a taller tab row: 138dp against 61dp on phones.
        if (Constant.isPad(this)){
            topTab.setLayoutParams(new LinearLayout.LayoutParams(-1,UIUtils.dip2px(this, 138)));
        }else {
            topTab.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.dip2px(this, 61)));
        }
        topTab.setGravity(Gravity.CENTER);
        topTab.setPadding(UIUtils.dip2px(this, 15),0,UIUtils.dip2px(this, 15),0);
        parent.addView(topTab);
        //顶部tab
        TextView tab1 = new TextView(this);
        tab1.setGravity(Gravity.CENTER);
        // The size is 28 px converted to sp for this device, then applied in sp units.
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP,UIUtils.px2sp(this,28));
        // One LayoutParams object is shared by all three tabs, so changing it resizes all of them.
        LinearLayout.LayoutParams params;
        if (Constant.isPad(this)) {
            params = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 155), UIUtils.dip2px(this, 50));
        }else {
            params = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 115), UIUtils.dip2px(this, 38));
        }
        tab1.setLayoutParams(params);
        tab1.setText("声母表");
        ColorStateList colorStateLis = getResources().getColorStateList(R.drawable.selector_vptitle_text_white_gray);
        tab1.setTextColor(colorStateLis);
        tab1.setBackgroundResource(R.drawable.selector_vptitle_bg_blue_gray);
        topTab.addView(tab1);
        titles[0] = tab1;
        // Spacer between tabs: it is a fixed 28dp wide on tablets, while on phones weight 1 lets
        // the gaps absorb the leftover width.
        View view = new View(this);
        if (Constant.isPad(this)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 28), -1));
        }else {
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(-1, -1);
            viewLp.weight = 1.0f;
            view.setLayoutParams(viewLp);
        }

        topTab.addView(view);

        TextView tab2 = new TextView(this);
        tab2.setGravity(Gravity.CENTER);
        tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP,UIUtils.px2sp(this,28));
        tab2.setLayoutParams(params);
        tab2.setText("韵母表");
        tab2.setTextColor(colorStateLis);
        tab2.setBackgroundResource(R.drawable.selector_vptitle_bg_blue_gray);
        topTab.addView(tab2);
        titles[1] = tab2;

        View view2 = new View(this);
        // view2 reuses the first spacer's LayoutParams object, so both gaps stay the same size.
        view2.setLayoutParams(view.getLayoutParams());
        topTab.addView(view2);

        TextView tab3 = new TextView(this);
        tab3.setGravity(Gravity.CENTER);
        tab3.setTextSize(TypedValue.COMPLEX_UNIT_SP,UIUtils.px2sp(this,28));
        tab3.setLayoutParams(params);
        tab3.setText("整体认读音节");
        tab3.setTextColor(colorStateLis);
        tab3.setBackgroundResource(R.drawable.selector_vptitle_bg_blue_gray);
        topTab.addView(tab3);
        titles[2] = tab3;

        viewPager = new ViewPager(this);
        viewPager.setId( R.id.viewpager);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so all pages
        // stay created.
        viewPager.setOffscreenPageLimit(3);
        parent.addView(viewPager);

        LinearLayout.LayoutParams vpLp =  new LinearLayout.LayoutParams(-1,-1);
            viewPager.setLayoutParams(vpLp);

        // getFragments returns the pages in tab order, which the tab click handlers and titles
        // depend on.
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), getFragments()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i);
                setVPTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

    }

    /**
     * Each fragment receives the shared mHandler, so every page drives its play icon through the
     * same handler.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fs = new ArrayList<>();
        ShengMuFragment shengMuFragment = new ShengMuFragment();
        shengMuFragment.setHandler(mHandler);
        fs.add(shengMuFragment);
        YunMuFragment yunMuFragment =  new YunMuFragment();
        yunMuFragment.setHandler(mHandler);
        fs.add(yunMuFragment);
        ZhengTiFragment zhengTiFragment = new ZhengTiFragment();
        zhengTiFragment.setHandler(mHandler);
        fs.add(zhengTiFragment);
        return fs;
    }

    /**
     * Clears every tab, then selects the one at position, which must be 0 to 2; the selector
     * drawables restyle the selected tab.
     */
    private void setVPTitle(int position) {
        for (TextView textView:
                titles) {
            textView.setSelected(false);
        }
        titles[position].setSelected(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true so the default back handling does
        // not also run.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
