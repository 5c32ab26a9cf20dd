package com.obvovik.xxyw.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.example.yyfunction.activity.EndActivity;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.utils.Constant;

/**
 * End screen of the dictation: the English tools' end screen (its retry part stays hidden) with a
 * "done" message; "下一课" (next lesson, id tv_next) and "返回" (back, id layout_phone). Taps go to
 * FinishInfa, which tells the two apart by id.
 */
public class FinishView extends com.example.yyfunction.selfview.FinishView {

    public FinishView(Context context, FinishInfa finishInfa) {
        super(context, finishInfa);
        findViewById(R.id.index1).setId(R.id.tv_next);
        findViewById(R.id.index2).setId(R.id.layout_phone);
        EndActivity.label(this, R.id.tv_next, "下一课");
        EndActivity.label(this, R.id.layout_phone, "返回");

        TextView done = new TextView(context);
        done.setId(generateViewId());
        done.setText("听写完成！");
        done.setTextColor(getResources().getColor(R.color.a35a6f2));
        done.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        done.getPaint().setFakeBoldText(true);
        LayoutParams doneParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doneParams.addRule(CENTER_HORIZONTAL);
        doneParams.topMargin = UIUtils.dip2px(context, Constant.isPad(context) ? 80 : 150);
        addView(done, doneParams);

        TextView hint = new TextView(context);
        hint.setText("对照课本，检查一下你写的字吧");
        hint.setTextColor(getResources().getColor(R.color.a767676));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(CENTER_HORIZONTAL);
        hintParams.addRule(BELOW, done.getId());
        hintParams.topMargin = UIUtils.dip2px(context, 12);
        addView(hint, hintParams);
    }
}
