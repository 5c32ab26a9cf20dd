/*
 * Full-screen confirmation overlay for leaving a running dictation: a centred card asks whether to
 * abandon it and offers a return button and a give-up button. Both buttons use the Click listener,
 * which tells them apart by the view ids set in InitView and forwards to ExitInfa.done or
 * ExitInfa.cancle; the owner decides what each one does.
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

public class TingXie_Exit extends RelativeLayout {
    /**
     * Owner's callbacks: done for the return button, cancle for the give-up button.
     */
    ExitInfa mExitInfa;
    public interface ExitInfa{
        void done();
        void cancle();
    }

    public TingXie_Exit(Context context,ExitInfa infa) {
        super(context);
        mExitInfa = infa;
        // The background colour fills the whole overlay around and behind the centred card.
        setBackgroundColor(getResources().getColor(R.color.a70000000));
        setFocusable(false);
        InitView();
    }

    void InitView(){
        LinearLayout main = new LinearLayout(getContext());
        // The card is 300dp wide, wraps its height and is centred in the overlay.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 300), -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        main.setLayoutParams(params);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackground(getResources().getDrawable(R.drawable.border_c6_solid_ffffff));
        addView(main);

        TextView textView = new TextView(getContext());
        main.addView(textView);
        textView.setText("确定放弃本次听写吗？");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, -2);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.topMargin = UIUtils.dip2px(getContext(), 36);
        params1.bottomMargin = UIUtils.dip2px(getContext(), 36);
        textView.setLayoutParams(params1);
        textView.setTextColor(getResources().getColor(R.color.a1c1f1e));

        LinearLayout layout_cz = new LinearLayout(getContext());
        main.addView(layout_cz);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, UIUtils.dip2px(getContext(), 36));
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.bottomMargin = UIUtils.dip2px(getContext(), 17);
        layout_cz.setLayoutParams(params2);
        TextView btn1 = new TextView(getContext());
        // Existing resource ids are reused here as tags so Click's switch can route each button.
        btn1.setId(R.id.index7);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 105), UIUtils.dip2px(getContext(), 36));
        btn1.setLayoutParams(params3);
        btn1.setText("返回");
        btn1.setGravity(Gravity.CENTER);
        btn1.setTextColor(getResources().getColor(R.color.ffffff));
        btn1.setBackground(getResources().getDrawable(R.drawable.border_c4_solid_a35a6f2));
        layout_cz.addView(btn1);
        // Each button gets its own Click instance; the view id, not the instance, picks the
        // action.
        btn1.setOnClickListener(new Click());

        TextView btn2 = new TextView(getContext());
        btn2.setId(R.id.layout_phone);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 105), UIUtils.dip2px(getContext(), 36));
        params4.leftMargin = UIUtils.dip2px(getContext(), 9);
        btn2.setLayoutParams(params4);
        btn2.setText("放弃");
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(getResources().getColor(R.color.a35a6f2));
        btn2.setBackground(getResources().getDrawable(R.drawable.border_c4_w1_a35a6f2));
        layout_cz.addView(btn2);
        btn2.setOnClickListener(new Click());
    }


    class Click implements View.OnClickListener{
        @Override
        @SingleClick
        public void onClick(View view) {
            // A view with any other id falls through the switch and does nothing.
            switch (view.getId()){
                case R.id.index7:// 返回
                    mExitInfa.done();
                    break;
                case R.id.layout_phone:// 放弃
                    mExitInfa.cancle();
                    break;
            }

        }
    }

}
