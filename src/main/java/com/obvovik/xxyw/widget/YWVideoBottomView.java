/*
 * Builds the bottom part of a lesson detail screen: a new-word grid with four practice buttons, a
 * preview of the lesson text, and an interest-class panel. The constructor inflates the layout,
 * adjusts it for pads, finds every view, sizes the button icons and only then calls
 * requestScs(nid). disposeScs receives the loaded material, sorts its sections by stpid into a
 * word list and a text list, and shows each section only when its list has entries. loadNullScs
 * handles the case with no material. Every clickable view shares one listener that opens the
 * matching screen with bid, curNid and, for most screens, the title.
 */
package com.obvovik.xxyw.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PageSkippingUtil;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.activity.ReadTextActivity;
import com.obvovik.xxyw.activity.ShengZiActivity;
import com.obvovik.xxyw.activity.ZaoJuActivity;
import com.obvovik.xxyw.activity.ZiDianActivity;
import com.obvovik.xxyw.activity.ZuCiActivity;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.presenter.BaseNavPresenter;
import com.obvovik.xxyw.utils.NewWordUtils;
import com.obvovik.xxyw.utils.ReadTextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 语文详情最下面的内容：生字表、课文、兴趣班
 */
public class YWVideoBottomView extends BaseNavPresenter {

    private Context context;
    private View view;
    /**
     * context is used for inflating, sizing and starting activities; mActivity only for Glide
     * loads and the isDestroy check.
     */
    private Activity mActivity;

    private String title;//当前的标题

    /**
     * Set once in the constructor; it decides the pad padding and whether the spacer views are
     * shown after loading.
     */
    private boolean isPad = false;
    /**
     * True only when Constants.XX_ZX equals "0"; it alone decides whether the interest panel is
     * filled and shown.
     */
    private boolean isXiaoxue = false;

    /**
     * Each section is made VISIBLE by its own setter and is never hidden again in this class.
     */
    private ConstraintLayout clShengzi;
    private ConstraintLayout clKewen;
    private ConstraintLayout clXingquban;

    private GridView gvShengzi;//生字表

    private TextView tvShuxie;//生字表书写
    private TextView tvTingxie;//生字表听写
    private TextView tvZuci;//生字表组词
    private TextView tvZaoju;//生字表造句

    private TextView tvKewen;//课文分段、缩进
    private TextView tvKewenQw;//课文全文
    private ImageView ivKewenQw;

    private ConstraintLayout clZuowen;//作文
    private RoundedImageView ivZuowen;//作文图图片
    private TextView tvZuowenMsg;//作文课时信息

    private ConstraintLayout clGuoxue;//国学
    private RoundedImageView ivGuoxue;//国学图片
    private TextView tvGuoxueMsg;//国学课时信息

    private ConstraintLayout clGushi;//诗词
    private RoundedImageView ivGushi;//诗词图片
    private TextView tvGushiMsg;//诗词课时信息

    /**
     * Spacers are shown only on pads: view_zhanwei2 when there is no material, view_zhanwei when
     * exactly one of the two lists is empty.
     */
    private final View view_zhanwei;
    private final View view_zhanwei2;

    /**
     * bid and nid go to the base class; title is kept for the practice screens' extras.
     */
    public YWVideoBottomView(final Context context, String bid, String nid, String title, Activity mActivity) {
        super(context, bid, nid);
        this.context = context;
        this.title = title;
        this.mActivity = mActivity;
        // With a null parent the root's XML layout params are not applied, so on pads they are set
        // here by hand.
        view = LayoutInflater.from(context).inflate(R.layout.layout_yw_video_bottom, null);

        if (CustomUtils.isPad(context)){
            LogUtils.e("语文pad");
            isPad = true;
            // Pad layout: full size with a 20dp bottom margin and 15dp padding on the left and
            // right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = UIUtils.dip2px(context,20);
            int padding = UIUtils.dip2px(context,15);
            view.setPadding(padding, 0, padding, 0);
            view.setLayoutParams(layoutParams);
        }

        if (TextUtils.equals("0", Constants.XX_ZX)){
            isXiaoxue = true;
        }

        clShengzi = view.findViewById(R.id.cl_videobottom_shengzi);
        clKewen = view.findViewById(R.id.cl_videobottom_kewen);
        clXingquban = view.findViewById(R.id.cl_videobottom_xingqu);

        gvShengzi = view.findViewById(R.id.gv_videobottom_shengzi);
        tvShuxie = view.findViewById(R.id.tv_videobottom_shuxie);
        tvTingxie = view.findViewById(R.id.tv_videobottom_tingxie);
        tvZuci = view.findViewById(R.id.tv_videobottom_zuci);
        tvZaoju = view.findViewById(R.id.tv_videobottom_zaoju);
        tvKewen = view.findViewById(R.id.tv_videobottom_kewen);
        tvKewenQw = view.findViewById(R.id.tv_videobottom_kwqw);
        ivKewenQw = view.findViewById(R.id.iv_videobottom_kwqw);
        clZuowen = view.findViewById(R.id.cl_videobottom_xq_zw);
        ivZuowen = view.findViewById(R.id.iv_videobottom_xq_zw);
        tvZuowenMsg = view.findViewById(R.id.tv_videobottom_xq_zw_message);
        clGuoxue = view.findViewById(R.id.cl_videobottom_xq_gx);
        ivGuoxue = view.findViewById(R.id.iv_videobottom_xq_gx);
        tvGuoxueMsg = view.findViewById(R.id.tv_videobottom_xq_gx_message);
        clGushi = view.findViewById(R.id.cl_videobottom_xq_gsh);
        ivGushi = view.findViewById(R.id.iv_videobottom_xq_gsh);
        tvGushiMsg = view.findViewById(R.id.tv_videobottom_xq_gsh_message);

        view_zhanwei = view.findViewById(R.id.view_zhanwei);
        view_zhanwei2 = view.findViewById(R.id.view_zhanwei2);

        // setCompoundDrawables uses the drawable's current bounds, so each icon is given a 30x30dp
        // box first and placed above its text with a 5dp gap.
        Drawable drawableVb1 = BitMapUtils.getDrawable(context, R.mipmap.yw_vb_sx);
        drawableVb1.setBounds(0, 0, UIUtils.dp2px(context,30), UIUtils.dp2px(context,30));
        tvShuxie.setCompoundDrawables(null, drawableVb1, null, null);
        tvShuxie.setCompoundDrawablePadding(UIUtils.dp2px(context,5));

        Drawable drawableVb2 = BitMapUtils.getDrawable(context, R.mipmap.yw_vb_tx);
        drawableVb2.setBounds(0, 0, UIUtils.dp2px(context,30), UIUtils.dp2px(context,30));
        tvTingxie.setCompoundDrawables(null, drawableVb2, null, null);
        tvTingxie.setCompoundDrawablePadding(UIUtils.dp2px(context,5));

        Drawable drawableVb3 = BitMapUtils.getDrawable(context, R.mipmap.yw_vb_zc);
        drawableVb3.setBounds(0, 0, UIUtils.dp2px(context,30), UIUtils.dp2px(context,30));
        tvZuci.setCompoundDrawables(null, drawableVb3, null, null);
        tvZuci.setCompoundDrawablePadding(UIUtils.dp2px(context,5));

        Drawable drawableVb4 = BitMapUtils.getDrawable(context, R.mipmap.yw_vb_zj);
        drawableVb4.setBounds(0, 0, UIUtils.dp2px(context,30), UIUtils.dp2px(context,30));
        tvZaoju.setCompoundDrawables(null, drawableVb4, null, null);
        tvZaoju.setCompoundDrawablePadding(UIUtils.dp2px(context,5));

        Drawable drawableVb5 = BitMapUtils.getDrawable(context, R.mipmap.yw_vb_ckqw);
        drawableVb5.setBounds(0, 0, UIUtils.dp2px(context,30), UIUtils.dp2px(context,30));
        tvKewenQw.setCompoundDrawables(null, drawableVb5, null, null);
        tvKewenQw.setCompoundDrawablePadding(UIUtils.dp2px(context,5));

        // Called last because the result handlers use the views found above.
        requestScs(nid);
    }

    /**
     * Returns the inflated root for the caller to place in its own hierarchy.
     */
    public View getView(){
        return view;
    }

    @Override
    protected void initNavView() {

    }

    /**
     * Each item's sdata is a JSON array of arrays; every inner element is parsed by gson into a
     * ContentSection. For example "[[a,b],[c]]" gives three sections. A JSONException ends only
     * that item, and the sections it already added stay in the list. Items with any other stpid
     * are ignored.
     */
    @Override
    protected void disposeScs(BeanRespContentmaterial beanScs) {
        List<BeanRespContentmaterial.Contentmaterial> scsList = beanScs.getData();

        List<BeanRespContentmaterial.ContentSection> words = new ArrayList<>();//生字表
        List<BeanRespContentmaterial.ContentSection> texts = new ArrayList<>();//课内

        for (int i = 0; i < scsList.size(); i++) {
            try {
                // stpid "9" feeds the word list and "8" the text list.
                if ("9".equals(scsList.get(i).getStpid())){
                    JSONArray parentJsonArray = new JSONArray(scsList.get(i).getSdata());
                    for (int m = 0; m < parentJsonArray.length(); m++) {
                        // Each element of the outer array is turned back into a string and parsed
                        // again as its own array.
                        JSONArray sdata = new JSONArray(parentJsonArray.get(m).toString());
                        for (int j = 0; j < sdata.length(); j++) {
                            BeanRespContentmaterial.ContentSection section = gson.fromJson(sdata.get(j).toString(), BeanRespContentmaterial.ContentSection.class);
                            words.add(section);
                        }
                    }
                }else if ("8".equals(scsList.get(i).getStpid())){
                    JSONArray parentJsonArray = new JSONArray(scsList.get(i).getSdata());
                    for (int m = 0; m < parentJsonArray.length(); m++) {
                        JSONArray sdata = new JSONArray(parentJsonArray.get(m).toString());
                        for (int j = 0; j < sdata.length(); j++) {
                            BeanRespContentmaterial.ContentSection section = gson.fromJson(sdata.get(j).toString(), BeanRespContentmaterial.ContentSection.class);
                            texts.add(section);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty list leaves its section as the layout defines it.
        if (words.size() > 0){
            setShengziView(words);
        }
        if (texts.size() > 0){
            setKewenView(texts);
        }
        // The interest panel does not depend on the loaded material.
        if (isXiaoxue){
            setXingquView();
        }

        // Example: words present and texts empty matches the second branch and shows view_zhanwei;
        // both present shows no spacer.
        if (isPad){
            if (words.size() == 0 && texts.size() == 0){
                view_zhanwei2.setVisibility(View.VISIBLE);
            }else if (words.size() == 0 || texts.size() == 0){
                view_zhanwei.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * NewWordUtils.getWords turns the sections into the grid items, and the ArrayAdapter shows
     * each item's toString in tv_vb_shengzi_item. The four buttons get their listener only here,
     * so they do nothing when there are no words.
     */
    private void setShengziView(List<BeanRespContentmaterial.ContentSection> words) {

        clShengzi.setVisibility(View.VISIBLE);
        List wordBeans = NewWordUtils.getWords(words);

        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.item_vb_shengzi, R.id.tv_vb_shengzi_item, wordBeans);

        gvShengzi.setAdapter(adapter);

        tvShuxie.setOnClickListener(clickListener);
        tvTingxie.setOnClickListener(clickListener);
        tvZuci.setOnClickListener(clickListener);
        tvZaoju.setOnClickListener(clickListener);
    }

    private void setKewenView(List<BeanRespContentmaterial.ContentSection> texts) {

        clKewen.setVisibility(View.VISIBLE);
        List<String> textString = ReadTextUtil.getTextString(texts);
        StringBuilder builder = new StringBuilder();
        // One slot per line; the slot for an "@L" line keeps its default 0.
        int[] ints = new int[textString.size()];
        for (int i = 0; i < textString.size(); i++) {
            String text = textString.get(i);
            if (!text.contains("@L")){
                // The offset is read before the placeholder is appended, so it points at the
                // placeholder's first character.
                ints[i] = builder.length();
                builder.append("缩进");
            }
            // The layout markers "@C" and "@L" are removed from the shown text.
            builder.append(text.replace("@C","").replace("@L",""));
            builder.append("\n");
        }

        // 缩进占位文字设为透明
        SpannableString spannableString = new SpannableString(builder.toString());
        for (int i : ints) {
            if (!builder.toString().startsWith("缩进", i)) continue; // an "@L" line's 0 is no placeholder
            // A colour with alpha 0 hides the glyphs but keeps their width.
            ForegroundColorSpan color = new ForegroundColorSpan(0x00000000);
            spannableString.setSpan(color, i, i+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvKewen.setText(spannableString);
        tvKewenQw.setOnClickListener(clickListener);
        ivKewenQw.setOnClickListener(clickListener);
    }

    /**
     * Glide refuses loads for a destroyed activity, so images are requested only while mActivity
     * is live; the texts and listeners are set either way. Each image skips the memory cache but
     * uses the disk cache for both source and resized data.
     */
    private void setXingquView() {
        clXingquban.setVisibility(View.VISIBLE);
        if (!isDestroy(mActivity)){
            Glide.with(mActivity)
                    .load("http://video.example/video_pic/20161230xxzwzd01.jpg")
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivZuowen);

            Glide.with(mActivity)
                    .load("http://video.example/video_pic/luyugshc001.jpg")
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivGuoxue);

            Glide.with(mActivity)
                    .load("http://video.example/video_pic/etts_001.jpg")
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivGushi);
        }

        // The lesson counts are fixed strings, not read from loaded data.
        tvZuowenMsg.setText("10节课+");
        clZuowen.setOnClickListener(clickListener);

        tvGuoxueMsg.setText("387节课+");
        clGuoxue.setOnClickListener(clickListener);

        tvGushiMsg.setText("200节课+");
        clGushi.setOnClickListener(clickListener);
    }

    /**
     * Matches the both-empty case of disposeScs: the wide spacer on pads and the interest panel
     * when isXiaoxue.
     */
    @Override
    protected void loadNullScs() {
        if (isPad){
            view_zhanwei2.setVisibility(View.VISIBLE);
        }
        if (isXiaoxue){
            setXingquView();
        }
    }

    /**
     * The four word-practice starters differ only in their target activity, and each passes bid,
     * curNid and title.
     */
    private void gotoTingxie(){
        Intent intent = new Intent(context, ShengZiActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",curNid);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    private void gotoZiDian(){
        Intent intent = new Intent(context, ZiDianActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",curNid);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    private void gotoZuCi(){
        Intent intent = new Intent(context, ZuCiActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",curNid);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    private void gotoZaoJu(){
        Intent intent = new Intent(context, ZaoJuActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",curNid);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * Unlike the word screens, the reading screen gets no title extra.
     */
    private void gotoRead(){
        Intent intent = new Intent(context, ReadTextActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",curNid);
        context.startActivity(intent);
    }

    /**
     * The Chinese title is saved in shared preferences under "titleNameZH" before the catalogue
     * page is started with the "ZH" key and the given type number.
     */
    private void gotoXingqu(String titleNameZH,int typeNameZH){

        SharePreferenceUtils.setString(context, "titleNameZH", titleNameZH);
        PageSkippingUtil.startVideoCatalogActivity((Activity) context, "ZH", typeNameZH);
    }

    /**
     * A null activity counts as destroyed. isDestroyed exists only from API 17, so older devices
     * rely on isFinishing alone.
     */
    public static boolean isDestroy(final Activity activity) {
        return null == activity
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Dispatches by view id: the writing button opens ZiDianActivity and the dictation button
     * ShengZiActivity. The full-text label and its icon both open the reading screen, and the
     * three interest cards open catalogues 12, 13 and 14.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_videobottom_shuxie){

                //生字表页面写，点读的是curNid
                gotoZiDian();
            }else if (view.getId() == R.id.tv_videobottom_tingxie){

                gotoTingxie();
            }else if (view.getId() == R.id.tv_videobottom_zuci){

                gotoZuCi();
            }else if (view.getId() == R.id.tv_videobottom_zaoju){

                gotoZaoJu();
            }else if (view.getId() == R.id.tv_videobottom_kwqw || view.getId() == R.id.iv_videobottom_kwqw){

                gotoRead();
            }else if (view.getId() == R.id.cl_videobottom_xq_zw){
                //跳转作文目录
                gotoXingqu("作文",12);

            }else if (view.getId() == R.id.cl_videobottom_xq_gx){
                //跳转国学目录
                gotoXingqu("国学",13);

            }else if (view.getId() == R.id.cl_videobottom_xq_gsh){
                //跳转唐诗目录
                gotoXingqu("唐诗",14);

            }
        }
    };
}
