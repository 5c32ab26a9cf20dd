package com.obvovik.xxyw.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

/**
 * End screen of the dictation: a "done" message, then "下一课" (next lesson, id tv_next) and "返回"
 * (back, id layout_phone). Taps go to FinishInfa, which tells the two apart by id.
 */
public class FinishView extends RelativeLayout {

    public interface FinishInfa {
        void click(View v);
    }

    private FinishInfa finishInfa;

    public FinishView(Context context, FinishInfa finishInfa) {
        super(context);
        this.finishInfa = finishInfa;
        setBackgroundColor(getResources().getColor(R.color.f5f5f5));

        LinearLayout message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(CENTER_HORIZONTAL);
        messageParams.topMargin = UIUtils.dip2px(context, Constant.isPad(context) ? 80 : 150);
        message.setLayoutParams(messageParams);
        addView(message);

        TextView done = new TextView(context);
        done.setText("听写完成！");
        done.setTextColor(getResources().getColor(R.color.a35a6f2));
        done.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        done.getPaint().setFakeBoldText(true);
        message.addView(done);

        TextView hint = new TextView(context);
        hint.setText("对照课本，检查一下你写的字吧");
        hint.setTextColor(getResources().getColor(R.color.a767676));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = UIUtils.dip2px(context, 12);
        hint.setLayoutParams(hintParams);
        message.addView(hint);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        LayoutParams buttonsParams = new LayoutParams(UIUtils.dip2px(context, 240), LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonsParams.addRule(CENTER_HORIZONTAL);
        buttonsParams.bottomMargin = UIUtils.dip2px(context, 46);
        buttons.setLayoutParams(buttonsParams);
        addView(buttons);

        TextView next = new TextView(context);
        next.setId(R.id.tv_next);
        next.setText("下一课");
        next.setGravity(Gravity.CENTER);
        next.setTextColor(getResources().getColor(R.color.ffffff));
        next.setBackground(getResources().getDrawable(R.drawable.border_c21_solid_a1796ea));
        next.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 42)));
        next.setOnClickListener(click);
        buttons.addView(next);

        TextView back = new TextView(context);
        back.setId(R.id.layout_phone);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        back.setTextColor(getResources().getColor(R.color.a35a6f2));
        back.setBackground(getResources().getDrawable(R.drawable.border_c4_w1_a35a6f2));
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 42));
        backParams.topMargin = UIUtils.dip2px(context, 12);
        back.setLayoutParams(backParams);
        back.setOnClickListener(click);
        buttons.addView(back);
    }

    private OnClickListener click = new OnClickListener() {
        @Override
        @SingleClick
        public void onClick(View v) {
            finishInfa.click(v);
        }
    };
}
