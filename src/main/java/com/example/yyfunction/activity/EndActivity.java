/*
 * Shows the end of a quiz or dictation run and sends the pupil on from there. onCreate reads the
 * directory rows, the current row index, the run tag, the VIP flag and the miss count from the
 * launching intent. It then builds a FinishView whose three buttons call next, back and retry, and
 * lays a centred message and word labels over it. next picks the following row with nextUnit and
 * checks it against isVip; it then either posts the next-unit event or opens the pay menu.
 * onActivityResult refreshes isVip after a payment so a later tap on next can pass. closeRun
 * finishes the running quiz or dictation screen through its static instance, so next, back and the
 * back key leave both screens.
 */
package com.example.yyfunction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.NextDCBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.selfview.FinishView;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.EventBusUtil;
import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result of a word quiz (tag "beidanci") or a dictation (tag "tingxie"): how many words were
 * missed, and three ways on. Next: the next unit of the directory (event 5592406 to the screen
 * below), when it is free or the pupil is VIP, else the pay menu. Back: to the word cards or the
 * dictation home. Retry (quiz only, when words were missed): the quiz again with the missed words
 * (event 5592662).
 */
public class EndActivity extends BasePayActivity {

    private FinishView finishView;
    /**
     * Directory rows handed through from the run. nextUnit searches them, and the index of the
     * chosen row goes into the next-unit event; null when the extra is missing, which nextUnit
     * turns into no next unit.
     */
    private List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list;
    /**
     * Index of the current row in list. The default of -1 makes nextUnit return null, so next only
     * shows the last-unit toast.
     */
    private int postion;
    /**
     * Only "tingxie" marks a dictation; any other value, null included, is handled as a quiz in
     * both the message and closeRun.
     */
    private String tag;
    /**
     * Starts from the intent and is replaced by the VIP check after a payment result, so next
     * always reads the latest value.
     */
    private boolean isVip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        Intent intent = getIntent();
        // The cast is unchecked, so a list of another element type would only fail later, when its
        // rows are read.
        list = (List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>>) intent.getSerializableExtra("list");
        postion = intent.getIntExtra("postion", -1);
        tag = intent.getStringExtra("tag");
        isVip = intent.getBooleanExtra("isVip", false);
        String number = intent.getStringExtra("number");
        // A missing count is read as no misses, so the message takes the all-right wording.
        if (number == null) {
            number = "0";
        }

        finishView = new FinishView(this, new FinishView.FinishInfa() {
            @Override
            public void click(View v) {
                int id = v.getId();
                if (id == R.id.index1) {
                    next();
                } else if (id == R.id.index2) {
                    back();
                } else if (id == R.id.index3) {
                    retry();
                }
            }
        });
        finishView.setImageView(tag, number);
        setContentView(finishView);

        TextView message = new TextView(this);
        message.setTextSize(20);
        message.setTextColor(getResources().getColor(R.color.e303030));
        message.setGravity(Gravity.CENTER);
        boolean quiz = !TextUtils.equals(tag, "tingxie");
        // For example, tag "tingxie" with number "3" gives "听写完成，3个单词没写对"; a quiz with misses
        // shows only the completion line, without the count.
        message.setText(TextUtils.equals(number, "0")
                ? (quiz ? "太棒了，单词全部答对！" : "听写完成，全部正确！")
                : (quiz ? "本课单词测试完成" : "听写完成，" + number + "个单词没写对"));
        // Full width plus centre gravity centres the text across; CENTER_IN_PARENT centres it
        // vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        finishView.addView(message, lp);
        // The labels are added after every existing child, so the RelativeLayout draws them over
        // the buttons.
        label(finishView, R.id.index1, "下一单元");
        label(finishView, R.id.index2, "返回");
        label(finishView, R.id.index3, "再练一遍");
    }

    /**
     * Puts a word over the FinishView button with that id (its image has none), kept over it and
     * shown only while the button is; a tap on the word is a tap on the button.
     */
    public static void label(final FinishView finishView, int buttonId, String text) {
        final View button = finishView.findViewById(buttonId);
        final TextView label = new TextView(finishView.getContext());
        label.setText(text);
        label.setTextSize(17);
        label.setTextColor(finishView.getResources().getColor(R.color.ffffff));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the button's own listener, so the id switch in onCreate sees
                // the button's id, not the label's.
                button.performClick();
            }
        });
        // The label starts at zero size with no margins; the layout listener sizes and places it
        // once the button has been laid out.
        finishView.addView(label, new RelativeLayout.LayoutParams(0, 0));
        // Runs after each layout pass, so the label follows the button whenever the button moves,
        // resizes or is hidden.
        finishView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The two window positions are subtracted to get the button's offset inside
                // finishView, which the label's margins are measured from. For example, the button
                // at (120, 900) and finishView at (0, 48) give margins of 120 and 852.
                int[] at = new int[2];
                int[] origin = new int[2];
                button.getLocationInWindow(at);
                finishView.getLocationInWindow(origin);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) label.getLayoutParams();
                // isShown is also false when an ancestor is hidden. GONE takes the label out of
                // layout entirely.
                int visibility = button.isShown() ? View.VISIBLE : View.GONE;
                // The params are written only when something differs: setLayoutParams asks for a
                // new layout, which fires this listener again, so unconditional writes would
                // trigger layout passes without end.
                if (p.width != button.getWidth() || p.height != button.getHeight()
                        || p.leftMargin != at[0] - origin[0] || p.topMargin != at[1] - origin[1]
                        || label.getVisibility() != visibility) {
                    p.width = button.getWidth();
                    p.height = button.getHeight();
                    p.leftMargin = at[0] - origin[0];
                    p.topMargin = at[1] - origin[1];
                    label.setLayoutParams(p);
                    label.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * The row after the current one that is of the same kind (a unit after a unit, a lesson after
     * a lesson) and has words; null when there is none.
     */
    static StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean> nextUnit(
            List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list, int postion) {
        // A null list or an out-of-range position, including -1, gives null.
        if (list == null || postion < 0 || postion >= list.size()) {
            return null;
        }
        // Rows of another item type are skipped. For example, from a lesson at 3, a unit head at 4
        // is passed over, and the lesson at 5 is returned if its is_dc is "1".
        int type = list.get(postion).getItemType();
        for (int i = postion + 1; i < list.size(); i++) {
            StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean> row = list.get(i);
            if (row.getItemType() == type && TextUtils.equals("1", row.getData().getIs_dc())) {
                return row;
            }
        }
        return null;
    }

    private void next() {
        StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean> row = nextUnit(list, postion);
        if (row == null) {
            ToastUtils.showShort(this, "已经是最后一个单元了");
            return;
        }
        DirectorItemBean.NavdataBean.ChildBean next = row.getData();
        // A VIP can open any row; otherwise only an is_free of exactly "1" passes, and any other
        // value, null included, opens the pay menu.
        if (!isVip && !TextUtils.equals("1", next.getIs_free())) {
            showVip();
            return;
        }
        String title = row.getItemType() == 2 ? next.getName() : next.getTitlename();
        // The event goes out before this screen closes. The receiver takes the nid, the title, the
        // row's index in list and the pid from it.
        EventBusUtil.sendEvent(new Event<>(5592406, new NextDCBean(next.getNid(), title, list.indexOf(row), next.getPid())));
        // Finishes the run screen under this one too, so the screen that handles the event is the
        // one shown next.
        closeRun();
        finish();
    }

    private void back() {
        closeRun();
        finish();
    }

    private void retry() {
        // The missed words come under "content"; TingXieCheckActivity fills it. Unlike next and
        // back, this path leaves the run screen open.
        ArrayList<DCbean> missed = (ArrayList<DCbean>) getIntent().getSerializableExtra("content");
        if (missed == null || missed.isEmpty()) {
            return;
        }
        EventBusUtil.sendEvent(new Event<>(5592662, missed));
        finish();
    }

    /**
     * Closes the quiz or dictation this result belongs to.
     */
    private void closeRun() {
        // A dictation closes TingXieActivity; every other tag closes BeidanciActivity. The null
        // checks cover a run screen that has already gone.
        if (TextUtils.equals(tag, "tingxie")) {
            if (TingXieActivity.instance != null) {
                TingXieActivity.instance.finish();
            }
        } else if (BeidanciActivity.instance != null) {
            BeidanciActivity.instance.finish();
        }
    }

    private void showVip() {
        String product = Constant.XX_FROM_GDKC ? "YY" : "yyonly";
        // The menu is kept in the base class's payBoxMenu so that onKeyDown and onActivityResult
        // can close it.
        payBoxMenu = PayBoxMenuManager.makeMenu(finishView, "", product, "1.0").show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void restore() {
            }

            @Override
            public void tipAlert() {
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> map, ArrayList<String> types, int position) {
            }

            @Override
            public void dismissPay() {
                // Clearing the reference lets the back key go back to its normal handling.
                payBoxMenu = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // after paying, signing in or restoring, the next unit is open when the VIP check says so
        if (requestCode == 14 || requestCode == 15 || requestCode == 16
                || (requestCode == 17 && data != null && data.getIntExtra("HuifuST", -1) == 1)) {
            // isVip and Constant.IsVip change only when checkComplete calls back, so a tap on next
            // before that still sees the old value.
            SharePreferenceUtils.setString(this, "isweek", "0");
            new CheckVipUtils(this, "kid_yy").setCallBack(new CheckVipUtils.CallBack() {
                @Override
                public void checkComplete(boolean vip) {
                    Constant.IsVip = vip;
                    isVip = vip;
                }
            }).checkVip();
            // The pay menu closes at once, without waiting for the VIP check.
            setPayBoxMenuDismiss();
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }
    }

    private void setPayBoxMenuDismiss() {
        // The null check turns repeat calls into no-ops.
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    /** Back leaves the result like its back button: the finished run it covers closes too. */
    @Override
    public void onBackPressed() {
        closeRun();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pay menu is open, back closes only the menu and is consumed, so onBackPressed
        // and its closeRun do not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
