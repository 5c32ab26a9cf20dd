/*
 * Builds a full-screen overlay in code: a tinted RelativeLayout holding a centered card with two
 * lines of instructions, a filled 开始 button and an outlined 取消 button. The caller passes a
 * MengbanInfa to the constructor. One Click listener class is attached to both buttons and maps
 * each button's id to done() or cancle() on that callback. The overlay only reports the tap;
 * showing, hiding or removing it is left to whoever holds the callback.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

public class TingXie_MengBan extends RelativeLayout {
    /**
     * Set once in the constructor and read only when a button is tapped, so a null callback builds
     * without error but throws NullPointerException on the first tap.
     */
    MengbanInfa mMengbanInfa;

    public interface MengbanInfa{
        void cancle();
        void done();
    }
    public TingXie_MengBan(Context context, MengbanInfa cancle) {
        super(context);
        mMengbanInfa = cancle;
        setBackgroundColor(getResources().getColor(R.color.a70000000));
        setFocusable(false);
        InitView();
    }

    void InitView(){
        LinearLayout linearLayout = new LinearLayout(getContext());
        // dip2px turns dp into pixels for this screen. The card is fixed at 300dp wide, grows with
        // its content in height, and CENTER_IN_PARENT keeps it in the middle of the overlay.
        LayoutParams layoutParams = new LayoutParams(UIUtils.dip2px(getContext(),300), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.border_c6_solid_ffffff));
        addView(linearLayout);

        TextView TitleView = new TextView(getContext());
        // Children are added in order to the vertical card, so the margins below stack: 36dp above
        // the title, 7dp above the hint, 33dp above the start button, then 6dp above cancel and
        // 17dp under it.
        linearLayout.addView(TitleView);
        TitleView.setText("准备好纸和笔");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = UIUtils.dip2px(getContext(),36);
        TitleView.setLayoutParams(lp);
        TitleView.setTextColor(getResources().getColor(R.color.a1c1f1e));

        TextView TextView2 = new TextView(getContext());
        linearLayout.addView(TextView2);
        TextView2.setText("请在倒计时内完成文字的书写");
        LinearLayout.LayoutParams tt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tt.gravity = Gravity.CENTER_HORIZONTAL;
        tt.topMargin = UIUtils.dip2px(getContext(),7);
        TextView2.setLayoutParams(tt);
        TextView2.setTextColor(getResources().getColor(R.color.a1c1f1e));

        TextView textView = new TextView(getContext());
        // Click tells the two buttons apart only by id, so this id and the cancel button's id must
        // stay different or one branch can never run.
        textView.setId(R.id.index7);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(),210),UIUtils.dip2px(getContext(),42));
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams3.topMargin = UIUtils.dip2px(getContext(),33);
        textView.setLayoutParams(layoutParams3);
        textView.setText("开始");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.ffffff));
        textView.setBackground(getResources().getDrawable(R.drawable.border_c4_solid_a35a6f2));
        linearLayout.addView(textView);
        textView.setOnClickListener(new Click());

        TextView mTextView = new TextView(getContext());
        mTextView.setId(R.id.layout_phone);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(),210),UIUtils.dip2px(getContext(),42));
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams2.topMargin = UIUtils.dip2px(getContext(),6);
        layoutParams2.bottomMargin = UIUtils.dip2px(getContext(),17);
        mTextView.setLayoutParams(layoutParams2);
        mTextView.setText("取消");
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(getResources().getColor(R.color.a35a6f2));
        mTextView.setBackground(getResources().getDrawable(R.drawable.border_c4_w1_a35a6f2));
        linearLayout.addView(mTextView);
        mTextView.setOnClickListener(new Click());

    }
    class Click implements OnClickListener {

        @SingleClick
        @Override
        public void onClick(View v) {
            // Tapping the start button calls done() and the cancel button calls cancle(); a view
            // with any other id falls through both checks and does nothing.
            if (v.getId() == R.id.index7) {
                mMengbanInfa.done();
            } else if (v.getId() == R.id.layout_phone) {
                mMengbanInfa.cancle();
            }

        }
    }
}
