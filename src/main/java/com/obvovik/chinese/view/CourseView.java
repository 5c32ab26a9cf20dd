/*
 * Builds a vertical panel of course buttons: a logo, a heading, one row of "TB" buttons and a grid
 * of "ZH" buttons, each sized differently when CustomUtils.isPad reports a tablet. The constructor
 * adds exactly four children. setID_TB then fills the TB row and setID_ZH appends rows below, each
 * only once. Every list entry is a map whose key 1 holds the button label and whose key 0 holds a
 * numeric id as text. Each button's view id is its list index, which the click handlers use to
 * find the entry and open the video catalog for that id.
 */
package com.obvovik.chinese.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PageSkippingUtil;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseView extends LinearLayout {
    /**
     * Number of buttons per ZH row, set in setID_ZH: 6 on a tablet, 4 otherwise.
     */
    private int count;
    private boolean isPad;
    /**
     * Replaced by the setters and read by the click listeners at click time, so a click always
     * indexes the latest list passed in.
     */
    List<Map<Integer,String>> lst_TB = new ArrayList<>();
    List<Map<Integer,String>> lst_ZH = new ArrayList<>();
    /**
     * Reassigned with a new LayoutParams for every ZH button, so no two buttons share margins.
     */
    private LinearLayout.LayoutParams lp_tv_zh;
    LinearLayout layout_tb;
    public CourseView(Context context) {
        this(context,null);
    }

    public CourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        if (CustomUtils.isPad( context )){
            isPad = true;
        }else {
            isPad = false;
        }
        InitView();
    }

    /**
     * Adds the four fixed children in this order: logo, TB heading, the empty layout_tb row, ZH
     * heading. setID_ZH relies on this count of four to tell whether its rows have been added yet.
     */
    void InitView(){

        ImageView logo = new ImageView( getContext() );
        LayoutParams layoutParams = new LayoutParams( UIUtils.dip2px( getContext(),160 ), UIUtils.dip2px( getContext(),30 ) );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (isPad){
            layoutParams.topMargin = UIUtils.dip2px(getContext(),20);
        }else {
            layoutParams.topMargin = UIUtils.dip2px(getContext(),24);
        }
        logo.setBackgroundResource( R.mipmap.sy_logo );
        logo.setLayoutParams( layoutParams );
        this.addView( logo );

        TextView textView = new TextView( getContext());
        LayoutParams layoutParams1 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        if (isPad){
            layoutParams1.leftMargin = UIUtils.dip2px(getContext(),20);
        }else {
            layoutParams1.leftMargin = UIUtils.dip2px(getContext(),40);
            layoutParams1.topMargin = UIUtils.dip2px(getContext(),32);
        }

        textView.setLayoutParams( layoutParams1 );
        textView.setText( "小学同步课程" );
        textView.setTextColor( getResources().getColor( R.color.ffffff ) );
        this.addView( textView );

        layout_tb = new LinearLayout( getContext() );
        LayoutParams TB_layoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
        if (isPad){
            TB_layoutParams.topMargin = UIUtils.dip2px(getContext(),3);
        }else {
            TB_layoutParams.topMargin = UIUtils.dip2px(getContext(),7);
        }

        TB_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout_tb.setLayoutParams( TB_layoutParams );
        this.addView( layout_tb );

        TextView ZHtextView = new TextView( getContext());
        LayoutParams ZH_layoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        if (isPad){
            ZH_layoutParams.leftMargin = UIUtils.dip2px(getContext(),20);
            ZH_layoutParams.topMargin = UIUtils.dip2px(getContext(),3);
        }else {
            ZH_layoutParams.leftMargin = UIUtils.dip2px(getContext(),40);
            ZH_layoutParams.topMargin = UIUtils.dip2px(getContext(),21);
        }

        ZHtextView.setTextColor( getResources().getColor( R.color.ffffff ) );
        ZHtextView.setLayoutParams( ZH_layoutParams );
        ZHtextView.setText( "小学素质课堂" );
        this.addView( ZHtextView );
    }

    public void setID_TB(List<Map<Integer,String>> list_TB){
        lst_TB = list_TB;
        // Buttons are built only while layout_tb is empty. A later call still replaces lst_TB but
        // keeps the old buttons and their labels.
        if (layout_tb.getChildCount()!=0){

        }else {
            for (int i = 0; i<list_TB.size(); i++){
                TextView tv = new TextView( getContext() );
                LayoutParams layoutParams = new LayoutParams( UIUtils.dip2px( getContext(),82 ), UIUtils.dip2px( getContext(),45 ) );
                // Only buttons after the first get a 15dp left gap, so the row starts with no
                // leading space.
                if (i != 0){
                    layoutParams.leftMargin = UIUtils.dip2px( getContext(), 15 );
                }
                tv.setTextSize (UIUtils.setText(getContext (),9));
                tv.setLayoutParams( layoutParams );
                tv.setGravity( Gravity.CENTER );
                tv.setText( list_TB.get( i ).get( 1 ) );
                tv.setId( i );
                tv.setBackgroundResource( R.drawable.bg_ffffff_175494 );
                // The text color comes from a color state list XML. If parsing throws, the
                // exception is dropped and the default color stays; the parser is closed either
                // way.
                XmlResourceParser o1 = getResources().getXml( R.drawable.color_175494_ffffff );
                try {
                    tv.setTextColor( ColorStateList.createFromXml( getResources(), o1 ) );
                } catch (Exception e) {
                } finally {
                    o1.close();
                }
                tv.setOnClickListener( new TBClick() );
                layout_tb.addView( tv );
            }
        }
    }
    public void setID_ZH(List<Map<Integer,String>> list_ZH){
        lst_ZH = list_ZH;
        LogUtils.e(this.getChildCount()+"  count");
        // Exactly four children means no ZH rows exist yet. Once rows are added the count grows
        // and later calls add nothing, though lst_ZH is still replaced.
        if (this.getChildCount()==4){
            if (isPad){
                count = 6;
            }else {
                count = 4;
            }

            // Rows = ceil(size / count). Example: 10 entries on a phone (count 4) give 10/4 = 2
            // with remainder 2, so there are 3 rows holding 4, 4 and 2 buttons. An empty list
            // gives 0 rows.
            int i = list_ZH.size()/count;
            if (list_ZH.size()%count!=0)
                i = i+1;
            for (int j = 0; j<i;j++){
                LinearLayout linearLayout = new LinearLayout( getContext() );
                LayoutParams layoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                // The first row gets 6dp (tablet) or 13dp (phone) above it, and later rows get 3dp
                // or 12dp. Only the last row gets a 45dp bottom margin; a single row gets both
                // margins.
                if (j != 0){
                    if (isPad){
                        layoutParams.topMargin = UIUtils.dip2px( getContext(), 3 );
                    }else {
                        layoutParams.topMargin = UIUtils.dip2px( getContext(), 12 );
                    }
                }else {
                    if (isPad){
                        layoutParams.topMargin = UIUtils.dip2px(getContext(), 6);
                    }else {
                        layoutParams.topMargin = UIUtils.dip2px(getContext(),13);
                    }
                }
                if (j==(i-1)){
                    layoutParams.bottomMargin = UIUtils.dip2px(getContext(),45);
                }
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.setLayoutParams( layoutParams );
                this.addView( linearLayout );

                for (int m = 0 ;m < count; m++){
                    // the last row may be only partly filled
                    if ((j*count)+m >= list_ZH.size()){
                        break;
                    }
                    TextView tv = new TextView( getContext() );
                    tv.setTextSize(UIUtils.setText(getContext(),7));
                    if (isPad){
                        lp_tv_zh = new LayoutParams( UIUtils.dip2px( getContext(), 59 ), UIUtils.dip2px( getContext(), 30 ) );
                    }else {
                        lp_tv_zh = new LayoutParams( UIUtils.dip2px( getContext(), 74 ), UIUtils.dip2px( getContext(), 42 ) );
                    }

                    if (m!=0){
                        if (isPad){
                            lp_tv_zh.leftMargin = UIUtils.dip2px(getContext(),7);
                        }else {
                            lp_tv_zh.leftMargin = UIUtils.dip2px(getContext(),12);
                        }
                    }
                    tv.setLayoutParams( lp_tv_zh );
                    tv.setGravity( Gravity.CENTER );
                    // The index into list_ZH is row * count + column. With count 4, row 2 column 1
                    // is entry 9, which becomes the view id that ZHClick reads back.
                    tv.setId( ((j*count)+m) );
                    tv.setText( list_ZH.get( (j*count)+m ).get( 1 ) );
                    XmlResourceParser o1 = getResources().getXml( R.drawable.color_175494_ffffff );
                    try {
                        tv.setTextColor( ColorStateList.createFromXml( getResources(), o1 ) );
                    } catch (Exception e) {
                    } finally {
                        o1.close();
                    }
                    tv.setBackgroundResource( R.drawable.bg_ffffff_175494 );
                    tv.setOnClickListener( new ZHClick() );
                    linearLayout.addView( tv );
                }
            }

        }

    }

    class TBClick implements OnClickListener {
        public TBClick() {
        }

        @Override
        public void onClick(View view) {
            // An empty list is ignored. Otherwise the view id selects the entry, and its key-0
            // text is parsed as an int; Integer.parseInt throws if the text is not numeric. The
            // shared flag Constants.XX_FROM_GDKC is then set and the catalog activity opens in
            // "TB" mode. The context must be an Activity for the cast to succeed.
            if (lst_TB.size() != 0) {
                int id = view.getId();
                String tbId = lst_TB.get(id).get(0);
                int tongBuID = Integer.parseInt(tbId);
                Constants.XX_FROM_GDKC = true;
                PageSkippingUtil.startVideoCatalogActivity((Activity) getContext(), "TB", tongBuID);
            }
        }
    }

    class ZHClick implements OnClickListener {

        public ZHClick() {
        }

        @Override
        public void onClick(View view) {
            if (lst_ZH.size() != 0) {
                int id = view.getId();
                String zhId = lst_ZH.get(id).get(0);
                int zhQualityID = Integer.parseInt(zhId);
                // Same path as TBClick, except the entry's label is saved under "titleNameZH" in
                // shared preferences before the "ZH" catalog opens.
                SharePreferenceUtils.setString(getContext(),"titleNameZH",lst_ZH.get(id).get(1));
                Constants.XX_FROM_GDKC = true;
                PageSkippingUtil.startVideoCatalogActivity((Activity) getContext(), "ZH", zhQualityID);
            }

        }
    }
}
