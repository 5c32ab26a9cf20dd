/*
 * Builds an end-of-exercise screen in code: a full-size background picture with image buttons
 * anchored near the bottom. InitView creates a hidden retry block (a count line above a button),
 * then the next and back buttons. Each button hands the tapped view to the FinishInfa callback,
 * which can tell them apart by the ids index3, index1 and index2. setImageView is called
 * afterwards to decide whether the retry block appears and, on a pad, to re-space the buttons so
 * all three share the width.
 */
package com.example.yyfunction.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.UIUtils;

public class FinishView extends RelativeLayout {

    Context mContext;
    FinishInfa mFinishInfa;
    private ImageView iv_next,iv_back,iv,iv_nextOrr;
    private TextView iv_nexttext;
    private LinearLayout retrainingError;

    public interface FinishInfa{
        void click(View v);
    }

    public FinishView(Context context,FinishInfa _FinishInfa) {
        super(context);
        mContext = context;
        mFinishInfa = _FinishInfa;
        InitView();
    }

    public void setImageView(String type,String errorIndex){
        if (TextUtils.equals(type, "tingxie")){
            iv_nextOrr.setVisibility(GONE);
            iv_nexttext.setVisibility(GONE);
        }else {
            if (!TextUtils.equals(errorIndex,"0")){
                iv_nextOrr.setVisibility(VISIBLE);
                iv_nexttext.setVisibility(VISIBLE);
                retrainingError.setVisibility(VISIBLE);
                iv_nexttext.setText(errorIndex+"个单词未掌握");
                // On a pad the container is horizontal, so the three blocks get weight 1 each and
                // equal widths; the outer margins drop from the 200 dp that InitView gave next and
                // back to 100 dp.
                if (CustomUtils.isPad(mContext)){
                    LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
                    lp11.weight = 1;
                    lp11.leftMargin = UIUtils.dip2px(mContext,100);
                    retrainingError.setLayoutParams(lp11);
                    //pad
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dp2px(mContext,68));
                    iv_nextOrr.setLayoutParams(lp1);
                    LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams(0,UIUtils.dp2px(mContext,68));
                    lp22.gravity = Gravity.BOTTOM;
                    lp22.weight = 1;
                    lp22.leftMargin = UIUtils.dip2px(mContext,25);
                    lp22.rightMargin = UIUtils.dip2px(mContext,25);
                    iv_next.setLayoutParams(lp22);
                    // These params replace the ones InitView gave the back button, so its 2 dp top
                    // margin is dropped on a pad.
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,UIUtils.dp2px(mContext,68));lp2.gravity = Gravity.BOTTOM;
                    lp2.weight = 1;
                    lp2.rightMargin = UIUtils.dip2px(mContext,100);
                    iv_back.setLayoutParams(lp2);
                }
            }
        }
    }

    /**
     * Runs once, from the constructor; the order of the addView calls puts the retry block first,
     * then next, then back.
     */
    void InitView(){
        iv = new ImageView(mContext);
        LayoutParams lplayout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lplayout);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture is added before the button container, so the container is drawn over it.
        if (CustomUtils.isPad(mContext)){
            iv.setBackgroundResource(R.drawable.tx_wc_lan);
            addView(iv);
        }else {
            iv.setBackgroundResource(R.drawable.jgy_ym);
            addView(iv);
        }
        LinearLayout layout = new LinearLayout(mContext);
        addView(layout);
        // Pad buttons sit side by side in a container sized to its content, and phone buttons
        // stack in a 359 dp wide column; both sit 46 dp above the bottom.
        if (CustomUtils.isPad(mContext)){
            LayoutParams lp5 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            lp5.addRule(ALIGN_PARENT_BOTTOM);lp5.addRule(CENTER_HORIZONTAL);
            lp5.bottomMargin = UIUtils.dp2px(mContext,46);
            layout.setLayoutParams(lp5);
            layout.setOrientation(LinearLayout.HORIZONTAL);
        }else {
            LayoutParams lp5 = new LayoutParams(UIUtils.dp2px(mContext,359),LayoutParams.WRAP_CONTENT);
            lp5.addRule(ALIGN_PARENT_BOTTOM);lp5.addRule(CENTER_HORIZONTAL);
            lp5.bottomMargin = UIUtils.dp2px(mContext,46);
            layout.setLayoutParams(lp5);
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        LinearLayout.LayoutParams lp15 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext,359),LayoutParams.WRAP_CONTENT);
        retrainingError = new LinearLayout(mContext);
        retrainingError.setLayoutParams(lp15);
        retrainingError.setOrientation(LinearLayout.VERTICAL);
        layout.addView(retrainingError);
        // Hidden until setImageView is given a non-zero count.
        retrainingError.setVisibility(GONE);

        iv_nexttext = new TextView(mContext);iv_nexttext.setId(R.id.index4);
        iv_nexttext.setTextSize(16);
        iv_nexttext.setGravity(Gravity.CENTER);
        iv_nexttext.setTextColor(getResources().getColor(R.color.e67916));
        retrainingError.addView(iv_nexttext);
        iv_nexttext.setVisibility(GONE);
        LinearLayout.LayoutParams lp14 =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        iv_nexttext.setLayoutParams(lp14);

        iv_nextOrr = new ImageView(mContext);iv_nextOrr.setId(R.id.index3);
        retrainingError.addView(iv_nextOrr);
        iv_nextOrr.setVisibility(GONE);
        LinearLayout.LayoutParams lp13 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext,359),UIUtils.dp2px(mContext,68));
        iv_nextOrr.setLayoutParams(lp13);
        iv_nextOrr.setBackgroundResource(R.drawable.end_ct_selset);
        iv_nextOrr.setOnClickListener(new Click());

        iv_next = new ImageView(mContext);iv_next.setId(R.id.index1);
        layout.addView(iv_next);
        LinearLayout.LayoutParams lp1;
        LinearLayout.LayoutParams lp2;
        // On a pad next and back share the width by weight with 200 dp outer margins; on a phone
        // they are fixed at 359 dp, the column's width.
        if (CustomUtils.isPad(mContext)){
            lp1 = new LinearLayout.LayoutParams(0,UIUtils.dp2px(mContext,68));
            lp1.weight = 1;
            lp1.rightMargin = UIUtils.dip2px(mContext,25);
            lp1.leftMargin = UIUtils.dip2px(mContext,200);
            lp2 = new LinearLayout.LayoutParams(0,UIUtils.dp2px(mContext,68));
            lp2.weight = 1;
            lp2.leftMargin = UIUtils.dip2px(mContext,25);
            lp2.rightMargin = UIUtils.dip2px(mContext,200);
        }else {
            lp1 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext,359),UIUtils.dp2px(mContext,68));
            lp2 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext,359),UIUtils.dp2px(mContext,68));
        }

        iv_next.setLayoutParams(lp1);
        iv_next.setBackgroundResource(R.drawable.jgy_xyk_s);
        iv_next.setOnClickListener(new Click());

        iv_back = new ImageView(mContext);iv_back.setId(R.id.index2);
        layout.addView(iv_back);
        // The 2 dp top margin separates back from next in the phone column.
        lp2.topMargin = UIUtils.dp2px(mContext,2);
        iv_back.setLayoutParams(lp2);
        iv_back.setBackgroundResource(R.drawable.jgy_fh);
        iv_back.setOnClickListener(new Click());
    }

    class Click implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Every button uses this forwarding listener, so the callback must branch on the id of
            // v.
            mFinishInfa.click(v);
        }
    }
}
