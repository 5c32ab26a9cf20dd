/*
 * Shows the end-of-unit screen of a course book: it takes the finished unit and the next unit from
 * the intent extras, plays a sound, sizes its views in code, and either offers the next unit or,
 * when the next unit's tag is "0", announces the book as done. Tapping the next unit opens it in
 * title when Constant.IsVip is set, downloading it first through a ProgressView overlay if its
 * folder is absent, and otherwise opens a pay menu. While payBoxMenu is non-null the screen
 * survives onStop and back presses, and results in onActivityResult refresh the VIP flag and close
 * the menu. Replaying the unit or returning to the catalogue ends this screen.
 */
package com.pridero.xxsx.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.R;
import com.pridero.xxsx.course.bean.BooksOldBean;
import com.pridero.xxsx.course.widget.ProgressView;
import com.pridero.xxsx.mathtools.activity.title;
import com.pridero.xxsx.mathtools.utils.VoicePlayer;
import com.pridero.xxsx.tools.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class CompleteUnit extends BasePayActivity implements View.OnClickListener{

    RelativeLayout rl_content;
    TextView tv_wanchengxuexi;
    TextView tv_danyuan1;
    TextView tv_timu1;
    TextView tv_xiayidanyuan;
    TextView tv_danyuan2;
    TextView tv_timu2;
    TextView tv_chongxinxuexi;
    TextView tv_fanhuimulu;
    LinearLayout completell;

    Context mContext;
    /**
     * Refreshes Constant.IsVip through its callback, and onClick reads that flag to choose between
     * opening the next unit and showing the pay menu.
     */
    private CheckVipUtils checkVipUtils;

    /**
     * Unit just finished and the unit after it, both read from the extras in onCreate. Neither may
     * be null, because AddVeiw reads titles from both.
     */
    BooksOldBean.DataBean.AllUnitBean currentBean;
    BooksOldBean.DataBean.AllUnitBean nextBean;

    TextView tv_class_complete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Both extras are required. A missing bundle or key ends in a NullPointerException once
        // AddVeiw reads the titles.
        Bundle bundle = getIntent().getExtras();
        currentBean = (BooksOldBean.DataBean.AllUnitBean) bundle.getSerializable("currentdata");
        nextBean = (BooksOldBean.DataBean.AllUnitBean) bundle.getSerializable("nextdata");
        mContext = this;
        new VoicePlayer().playSound(3);
        setContentView(R.layout.completeunit);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // AddVeiw must run before setParam and the tag check, since both use the views it looks
        // up.
        AddVeiw();
        setParam();
        // Tag "0" on the next unit marks the book as finished. The book name stored under
        // tool_cur_book is shown in the banner and the next-unit views are hidden, while any other
        // tag shows them.
        if (("0").equals(nextBean.getTag())) {
            String savename = SharePreferenceUtils.getString(this, "tool_cur_book", "");
            tv_class_complete.setText(savename + "已完成");
            tv_class_complete.setVisibility(View.VISIBLE);
            tv_xiayidanyuan.setVisibility(View.GONE);
            tv_danyuan2.setVisibility(View.GONE);
            tv_timu2.setVisibility(View.GONE);
        } else {
            tv_class_complete.setVisibility(View.GONE);
            tv_xiayidanyuan.setVisibility(View.VISIBLE);
            tv_danyuan2.setVisibility(View.VISIBLE);
            tv_timu2.setVisibility(View.VISIBLE);
        }
        // The callback just stores the result in Constant.IsVip. This class calls checkVip() from
        // onActivityResult.
        checkVipUtils = new CheckVipUtils(this, "kid_sx");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                Constant.IsVip = isVip;

            }
        });
    }


    /**
     * Lays out the views in code, converting dp to pixels with UIUtils.dip2px so spacing keeps its
     * size across densities. For example, the next-unit label gets a 268 dp top margin, and the
     * two bottom buttons are 140 by 41 dp with an 11 dp gap.
     */
    private void setParam() {
        LinearLayout.LayoutParams layoutParamswanchengxuexi = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamswanchengxuexi.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamswanchengxuexi.setMargins(0, UIUtils.dip2px(mContext, 66), 0, 0);
        tv_wanchengxuexi.setLayoutParams(layoutParamswanchengxuexi);
        LinearLayout.LayoutParams layoutParamsdanyuan1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsdanyuan1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsdanyuan1.setMargins(0, UIUtils.dip2px(mContext, 6), 0, 0);
        tv_danyuan1.setLayoutParams(layoutParamsdanyuan1);
        LinearLayout.LayoutParams layoutParamstimu1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamstimu1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamstimu1.setMargins(0, UIUtils.dip2px(mContext, 2), 0, 0);
        tv_timu1.setLayoutParams(layoutParamstimu1);
        LinearLayout.LayoutParams layoutParamsxiayidanyuan = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsxiayidanyuan.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsxiayidanyuan.setMargins(0, UIUtils.dip2px(mContext, 268), 0, 0);
        tv_xiayidanyuan.setLayoutParams(layoutParamsxiayidanyuan);
        LinearLayout.LayoutParams layoutParamsdanyuan2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(mContext, 41));
        layoutParamsdanyuan2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsdanyuan2.setMargins(0, UIUtils.dip2px(mContext, 12), 0, 0);
        tv_danyuan2.setGravity(Gravity.CENTER);
        tv_danyuan2.setPadding(UIUtils.dip2px(mContext, 15), 0, UIUtils.dip2px(mContext, 15), 0);
        tv_danyuan2.setLayoutParams(layoutParamsdanyuan2);
        LinearLayout.LayoutParams layoutParamstimu2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamstimu2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamstimu2.setMargins(UIUtils.dip2px(mContext, 15), UIUtils.dip2px(mContext, 6), UIUtils.dip2px(mContext, 15), 0);
        tv_timu2.setLayoutParams(layoutParamstimu2);
        // The button row and the book-complete banner are both pinned to the bottom of the
        // RelativeLayout. The banner's 170 dp bottom margin keeps it above the row's 40 dp.
        RelativeLayout.LayoutParams layoutParamscomplete = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamscomplete.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamscomplete.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamscomplete.setMargins(0, 0, 0, UIUtils.dip2px(mContext, 40));
        completell.setLayoutParams(layoutParamscomplete);
        LinearLayout.LayoutParams layoutParamschongxuexi = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 140), UIUtils.dip2px(mContext, 41));
        tv_chongxinxuexi.setLayoutParams(layoutParamschongxuexi);
        LinearLayout.LayoutParams layoutParamsmulu = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 140), UIUtils.dip2px(mContext, 41));
        layoutParamsmulu.setMargins(UIUtils.dip2px(mContext, 11), 0, 0, 0);
        tv_fanhuimulu.setLayoutParams(layoutParamsmulu);
        RelativeLayout.LayoutParams layoutParamsCompleteClass = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 54));
        layoutParamsCompleteClass.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsCompleteClass.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsCompleteClass.setMargins(0, 0, 0, UIUtils.dip2px(mContext, 170));
        tv_class_complete.setLayoutParams(layoutParamsCompleteClass);
    }

    /**
     * Finds the views, fills titles and subtitles from currentBean and nextBean, and makes this
     * activity the click listener for the replay, catalogue and next-unit views.
     */
    private void AddVeiw() {

        tv_wanchengxuexi = (TextView) findViewById(R.id.completeunit_1);
        tv_danyuan1 = (TextView) findViewById(R.id.completeunit_2);
        tv_danyuan1.setText(currentBean.getTitle());
        tv_timu1 = (TextView) findViewById(R.id.completeunit_3);
        tv_timu1.setText(currentBean.getSubtitle());
        tv_xiayidanyuan = (TextView) findViewById(R.id.completeunit_4);
        tv_danyuan2 = (TextView) findViewById(R.id.completeunit_5);
        tv_danyuan2.setText(nextBean.getTitle());
        tv_timu2 = (TextView) findViewById(R.id.completeunit_6);
        tv_timu2.setText(nextBean.getSubtitle());
        tv_chongxinxuexi = (TextView) findViewById(R.id.completeunit_7);
        tv_fanhuimulu = (TextView) findViewById(R.id.completeunit_8);
        completell = (LinearLayout) findViewById(R.id.completell);
        tv_class_complete = (TextView) findViewById(R.id.tv_class_complete);
        tv_chongxinxuexi.setOnClickListener(this);
        tv_fanhuimulu.setOnClickListener(this);
        tv_danyuan2.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen normally closes it. While the pay menu is open the screen is kept, so
        // the pay or login result can still reach onActivityResult.
        if (payBoxMenu == null) finish(); // 支付菜单打开时保留本页，等待支付、登录的结果
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open pay menu and consumes the key. Otherwise it finishes and
        // returns false, as it does for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (payBoxMenu != null) {
                setPayBoxMenuDismiss();
                return true;
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 14, 15 and 16 reset isweek to "0", re-run the VIP check and close the pay
        // menu. Code 17 does the same only when the result carries HuifuST equal to 1, and code 18
        // only closes the menu when resultCode is 41.
        if(requestCode==14){
            SharePreferenceUtils.setString(this,"isweek","0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode==16){
            SharePreferenceUtils.setString(this,"isweek","0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode==15){
            SharePreferenceUtils.setString(this,"isweek","0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if (requestCode == 17){
            // A null data intent throws here and is swallowed by the catch, leaving the menu open.
            try{
                int backstata =data.getIntExtra("HuifuST",-1);
                if(backstata==1){
                    SharePreferenceUtils.setString(this,"isweek","0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e){

            }
        }else if(requestCode==18){
            if (resultCode == 41){
                setPayBoxMenuDismiss();
            }
        }
    }

    /**
     * Clearing the field matters because onStop and onKeyDown treat a null payBoxMenu as no menu
     * open.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Unit folders are "/" + bookId + "/abb/" + uid. For bookId "12" and uid "5" this gives
        // "/12/abb/5", resolved against the storage roots from SdCardInfo.
        String bookId = SharePreferenceUtils.getString(this, "tool_cur_bookid", "");

        if (v.getId() == R.id.completeunit_5) {
            // An empty result means the unit was found on no storage root, which selects the
            // download branch.
            String str = FileUtils.checkFilePath("/" + bookId + "/abb/" + nextBean.getUid(), SdCardInfo.getInstance().getSdCardsList());

            if (Constant.IsVip) {
                // The uid is saved before the branch, so it is stored whether the unit opens now
                // or after downloading.
                SharePreferenceUtils.setString(CompleteUnit.this, "tool_cur_uid", nextBean.getUid());
                if (str.equals("")) {//未下载
                    downloadNext();

                } else {

                    String path = FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/" + bookId + "/abb/" + nextBean.getUid());
                    Intent intent = new Intent(CompleteUnit.this, title.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Path", path);
                    bundle.putString("LessionId", bookId);
                    bundle.putSerializable("datasource", nextBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The menu's product key depends on Constants.XX_FROM_GDKC: "SX" when it is set,
                // "sxonly" otherwise.
                if (Constants.XX_FROM_GDKC) {
                    payBoxMenu = PayBoxMenuManager.makeMenu(rl_content, "", "SX", "1.0").show();
                } else {
                    payBoxMenu = PayBoxMenuManager.makeMenu(rl_content, "", "sxonly", "1.0").show();
                }
                payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
                    @Override
                    public void dismissPay() {
                        // Clearing payBoxMenu when the menu closes itself lets onStop finish this
                        // screen again.
                        payBoxMenu = null;
                    }

                    @Override
                    public void listItemClick(HashMap<String, PayBean.PayxmlBean> currPay, ArrayList<String> listItemData, int position) {

                    }

                    @Override
                    public void restore() {

                    }

                    @Override
                    public void tipAlert() {

                    }
                });
            }
        } else if (v.getId() == R.id.completeunit_7) {


            Intent intent = new Intent(this, title.class);
            Bundle bundle = new Bundle();
            // The value is set on currentBean before the bean goes into the bundle, so the
            // replayed unit receives it with its data.
            currentBean.setCurrentNum("10000");
            bundle.putString("Path", FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/" + bookId + "/abb/" + currentBean.getUid()));
            bundle.putString("LessionId", bookId);
            bundle.putSerializable("datasource", currentBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, 13);
            finish();


        } else if (v.getId() == R.id.completeunit_8) {
            finish();
        }
    }

    /**
     * Adds a full-screen ProgressView to rl_content that downloads the next unit. Success opens
     * the unit in title with the same folder layout as onClick, while failure and cancel both
     * close this screen, failure with a network toast.
     */
    private void downloadNext() {

        String bookid = SharePreferenceUtils.getString(this, "tool_cur_bookid", "");
        ProgressView progressView = new ProgressView(this, bookid, nextBean.getUid(), new ProgressView.ProgressViewCallback() {
            @Override
            public void finish(int size) {
                Intent intent = new Intent(CompleteUnit.this, title.class);
                Bundle bundle = new Bundle();
                bundle.putString("Path", FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/" + bookid + "/abb/" + nextBean.getUid()));
                bundle.putString("LessionId", bookid);
                bundle.putSerializable("datasource", nextBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 13);
                CompleteUnit.this.finish();
            }

            @Override
            public void failure(int size) {
                ToastUtils.showShort(CompleteUnit.this, "下载失败,请检测网络状态");
                CompleteUnit.this.finish();
            }

            @Override
            public void cancel() {
                CompleteUnit.this.finish();
            }

        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_content.addView(progressView, params);


    }
}
