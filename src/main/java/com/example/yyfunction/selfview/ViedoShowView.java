/*
 * Builds a composite panel that inflates a tablet or phone layout, then exposes setters that let a
 * caller fill and wire its sections. String lists go either to a RecyclerView through
 * VpKenWenAdapter or to a tag flow layout as styled TextViews. Class-hour labels and remote images
 * go to two cards, and click listeners attach to six clickable containers. Visibility setters
 * toggle three sections and two spacer views. Every setter dereferences views found in initView,
 * so the constructor must finish before any setter runs.
 */
package com.example.yyfunction.selfview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.VpKenWenAdapter;
import com.example.yyfunction.flowlayout.FlowLayout;
import com.example.yyfunction.flowlayout.TagAdapter;
import com.example.yyfunction.flowlayout.TagFlowLayout;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.ArrayList;

public class ViedoShowView extends LinearLayout{

    private LinearLayout iv_vp_dictation;
    private LinearLayout iv_vp_recite_words;
    private LinearLayout iv_vp_point_reading;
    private LinearLayout iv_vp_follow_reading;
    /**
     * Kept so the setters and the tag adapter can reach the adapters, Glide, assets and dp
     * conversion after construction.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout rl_danci;
    private RelativeLayout rl_kewen;
    private RelativeLayout rl_xingquban;
    private LinearLayout ll_xqb_danci;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout ll_xqb_yingyu;
    private RecyclerView recyclerView;
    private RelativeLayout rela_img_bg;
    private CustomRoundAngleImageView iv_ktdanci;
    private TextView tv_interest_class_hour;
    private RelativeLayout rela2_img_bg;
    private CustomRoundAngleImageView iv_glyingyu;
    private TextView tv2_interest_class_hour;
    /**
     * Overwritten each time a tag view is built, so it holds the font from the most recent getView
     * call.
     */
    private Typeface typeFace;
    private View view_zhangwei;
    private View view_zhangwei2;

    public ViedoShowView(Context context) {
        super(context);
        mContext = context;

        initView(context);
    }

    /**
     * Both layout variants must contain every id looked up below; a missing id leaves its field
     * null and the setter that uses it throws.
     */
    private void initView(Context context) {

        mInflater=LayoutInflater.from(context);

        if(CustomUtils.isPad(context)){
            // Attaching to this means the inflated tree becomes this LinearLayout's child, which
            // is what lets findViewById on this view find the ids.
            mInflater.inflate(R.layout.yy_catalog_tool_view_pad, this, true);
        }else{
            mInflater.inflate(R.layout.yy_catalog_tool_view, this, true);
        }

        iv_vp_dictation = (LinearLayout) findViewById(R.id.iv_vp_dictation);
        iv_vp_recite_words = (LinearLayout) findViewById(R.id.iv_vp_recite_words);
        iv_vp_point_reading = (LinearLayout) findViewById(R.id.iv_vp_point_reading);
        iv_vp_follow_reading = (LinearLayout) findViewById(R.id.iv_vp_follow_reading);

        rl_danci = findViewById(R.id.rl_danci);
        rl_kewen = findViewById(R.id.rl_kewen);
        rl_xingquban = findViewById(R.id.rl_xingquban);
        ll_xqb_danci = findViewById(R.id.ll_xqb_danci);
        tagFlowLayout=findViewById(R.id.tag_flowlayout);
        ll_xqb_yingyu = findViewById(R.id.ll_xqb_yingyu);
        recyclerView = findViewById(R.id.recyclerView_kewen);
        rela_img_bg = findViewById(R.id.rela_img_bg);
        iv_ktdanci = findViewById(R.id.iv_ktdanci);
        tv_interest_class_hour = findViewById(R.id.tv_interest_class_hour);
        rela2_img_bg = findViewById(R.id.rela2_img_bg);
        iv_glyingyu = findViewById(R.id.iv_glyingyu);
        tv2_interest_class_hour = findViewById(R.id.tv2_interest_class_hour);
        view_zhangwei = findViewById(R.id.view_zhanwei);
        view_zhangwei2 = findViewById(R.id.view_zhanwei2);
    }

    /**
     * A new adapter and layout manager are set on each call, so a second call shows only the new
     * data instead of appending to the old list.
     */
    public void setKeWenContent(ArrayList<String> dataBean){
        VpKenWenAdapter vpKenWenAdapter = new VpKenWenAdapter(mContext,R.layout.item_vp_kewen,dataBean);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(vpKenWenAdapter);
    }

    /**
     * dataList is final because the anonymous adapter reads it later, when the flow layout asks
     * for each tag view.
     */
    public void setDanciContent(final ArrayList<String> dataList){
        TagAdapter tagAdapter=new TagAdapter<String>(dataList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                ViewGroup.MarginLayoutParams layoutParams;
                // Inflated against tagFlowLayout without attaching, so the flow layout's adapter
                // machinery adds the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tagvpflowtextview,tagFlowLayout,false);
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Margins are 12dp left and right and 8dp top and bottom, converted to pixels for
                // the current screen.
                layoutParams.setMargins(UIUtils.dp2px(mContext,12),UIUtils.dp2px(mContext,8),UIUtils.dp2px(mContext,12),UIUtils.dp2px(mContext,8));
                tv.setLayoutParams(layoutParams);
                tv.setText(dataList.get(position));
                //设置字体样式
                typeFace = Typeface.createFromAsset(mContext.getAssets(),"fonts/arialroundedmtbold.ttf");
                tv.setTypeface(typeFace);
                return tv;
            }
        };

        tagFlowLayout.setAdapter(tagAdapter);
    }
    public void setKtKeShi(String ktkeshi){
        // A null or empty value leaves the label as it was, so the layout's own text stays until a
        // real value arrives.
        if(!TextUtils.isEmpty(ktkeshi)) {
            tv_interest_class_hour.setText(ktkeshi);
        }
    }
    public void setGlKeShi(String glkeshi){
        if(!TextUtils.isEmpty(glkeshi)) {
            tv2_interest_class_hour.setText(glkeshi);
        }
    }
    public void setTXListener(OnClickListener txListener){
        iv_vp_dictation.setOnClickListener(txListener);
    }

    public void setKWListener(OnClickListener kwListener){
        iv_vp_point_reading.setOnClickListener(kwListener);
    }
    public void setFDJListener(OnClickListener fdjListener){
        iv_vp_follow_reading.setOnClickListener(fdjListener);
    }

    public void setBDCListener(OnClickListener kcListener){
        iv_vp_recite_words.setOnClickListener(kcListener);
    }
    public void setKtListener(OnClickListener ktListener){
        ll_xqb_danci.setOnClickListener(ktListener);
    }
    public void setGlListener(OnClickListener glListener){
        ll_xqb_yingyu.setOnClickListener(glListener);
    }

    /**
     * Glide is bound to mContext, and the image replaces whatever iv_ktdanci showed before.
     */
    public void setKtIvResource(String url){
        Glide.with(mContext).load(url).into(iv_ktdanci);
    }
    public void setGlIvResource(String url){
        Glide.with(mContext).load(url).into(iv_glyingyu);
    }

    /**
     * statu is passed straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setKeWenVisibility(int statu){
        rl_kewen.setVisibility(statu);
    }

    public void setDanCiVisibility(int statu){
        rl_danci.setVisibility(statu);
    }

    public void setXingQuBanVisibility(int statu){
        rl_xingquban.setVisibility(statu);
    }
    public boolean  getXQBVisibility(){
        // 0 is View.VISIBLE, so both INVISIBLE and GONE report false.
        if(rl_xingquban.getVisibility() == 0){
            return true;
        }
        return false;
    }
    /**
     * Toggles a spacer view, letting callers adjust the gap between sections.
     */
    public void setViewZhanwei(int statu){
        view_zhangwei.setVisibility(statu);
    }
    public void setViewZhanwei2(int statu){
        view_zhangwei2.setVisibility(statu);
    }
}
