/*
 * Shows a chapter list, passed in through the intent, as a bottom-sheet-style screen and reports
 * the user's choice back through EventBus. The list comes from the "list" extra. The highlighted
 * position and the "isdc" flag also come from the intent, while the book cover and names come from
 * shared preferences. Tapping an entry or the top bar posts an event and closes the screen, and
 * every close runs the exit animation chosen in finish().
 */
package com.example.yyfunction.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.OnItemClickListener;
import com.example.yyfunction.adapter.SpokenTextAdapter;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.EventBusUtil;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TopMuLuActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "list" intent extra, so the empty list only lasts until then.
     */
    private List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> data = new ArrayList<>();
    private String cover;
    private String jc;
    private String nj;
    private boolean isVip;
    private int isdc;
    /**
     * Index received in the "postion" extra, 0 when absent, and handed to the adapter to set its
     * initial background state.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On API 26 the phone or pad layout is picked here directly; on every other version
        // CustomUtils.setPadMode receives both layouts and makes the choice.
        if(Build.VERSION.SDK_INT==26) {
            if(CustomUtils.isPad(this)) {
                setContentView(R.layout.dir_dialog_view_pad);
            }else {
                setContentView(R.layout.dir_dialog_view);
            }
        }else{
            CustomUtils.setPadMode(this,R.layout.dir_dialog_view,R.layout.dir_dialog_view_pad);
        }

        // Only the pad layout's outer area closes the screen on tap; on phones no such listener is
        // set.
        if(CustomUtils.isPad(this)){
            findViewById(R.id.rl_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        StatusBarUtil.setTranslucentStatus(this);

        // Unchecked cast of the serialized extra; if "list" is missing, data becomes null and is
        // passed to the adapter as is.
        data = (List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>>) getIntent().getSerializableExtra("list");
        isVip= Constant.IsVip;
        nj = SharePreferenceUtils.getString(this, "titleName", "");
        jc = SharePreferenceUtils.getString(this, "eName0", "");
        cover= SharePreferenceUtils.getString(this, "cover0", "");
        isdc  =getIntent().getIntExtra("isdc",0);
        postion = getIntent().getIntExtra("postion",0);
        ImageView ivFinsh = (ImageView) findViewById(R.id.iv_dirdialog_finsh);
        ImageView ivBookBg = (ImageView) findViewById(R.id.iv_dirdialog_bookbg);
        TextView tvNj = (TextView) findViewById(R.id.tv_dirdialog_nj);
        TextView tvJc = (TextView) findViewById(R.id.tv_dirdialog_jc);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_dirdialog_top);
        RecyclerView rlmulu = (RecyclerView) findViewById(R.id.rl_dir_dialog);
        final SpokenTextAdapter adapter = new SpokenTextAdapter(null, this);
        rlmulu.setLayoutManager(new LinearLayoutManager(TopMuLuActivity.this));
        rlmulu.setAdapter(adapter);
        adapter.setData(data);
        adapter.changeBg(isVip, postion,isdc);
        // The cover and both title texts are filled only when a cover URL is stored; otherwise the
        // text views keep their layout defaults.
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(this).load(cover).into(ivBookBg);
            tvNj.setText(nj);
            tvJc.setText(jc);
        }

        ivFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setItemClickListener(new OnItemClickListener<DirectorItemBean.NavdataBean.ChildBean>() {
            @Override
            public void onItemClick(View view, DirectorItemBean.NavdataBean.ChildBean o,int position) {
                // Entries of item type 1 move the adapter's highlight to the tapped position and
                // send that position in the event. Any other type sends -1 instead, with the same
                // event code.
                if (o.getItemType() == 1) {
                    adapter.changeBg(isVip, position,isdc);
                    EventBusUtil.sendEvent(new Event<>(5662294, o,position));
                }else {
                    EventBusUtil.sendEvent(new Event<>(5662294, o,-1));
                }
                finish();
            }
        });
        // The top bar posts a different event code that carries no item.
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusUtil.sendEvent(new Event<>(6710870));
                finish();
            }
        });
    }
    @Override
    public void finish() {
        // The transition is overridden after super.finish(), so every way of closing uses the
        // slide-out animation for its device type, with no enter animation.
        super.finish();
        if(!CustomUtils.isPad(this)){
            overridePendingTransition(0, R.anim.actionsheet_dialog_out);
        }else{
            overridePendingTransition(0, R.anim.actionsheet_dialog_out_pad);
        }
    }
}
