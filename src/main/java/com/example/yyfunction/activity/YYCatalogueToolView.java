/*
 * Builds the tool panel for one catalogue unit, with four tap targets that open the dictation,
 * text, repeater and word screens. getToolView inflates a pad or phone layout and attaches one
 * click listener to each target. A tap first checks whether the unit is free or the user is a VIP.
 * If it passes, setSPdata2 saves the unit's ids and title to shared preferences, and one of the
 * goto methods starts its activity with the same set of extras. Otherwise the tapped view is
 * handed to CallBack.showPayMenu. The singleton holds no per-view state, so every call returns an
 * independent view.
 */
package com.example.yyfunction.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.utils.Constant;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;

import java.util.ArrayList;

public class YYCatalogueToolView {
    private static YYCatalogueToolView toolView;

    private YYCatalogueToolView() {
    }

    /**
     * Lazily creates the shared instance and is synchronized, so concurrent first calls still
     * produce one object; the class has no instance fields, so sharing it carries no state between
     * panels.
     */
    public static synchronized YYCatalogueToolView getInstance() {
        if (toolView == null) {
            toolView = new YYCatalogueToolView();
        }
        return toolView;
    }

    /**
     * Each call inflates a new view with a null parent, so the caller must add it to a layout
     * itself. title is the value saved and sent to the next screen, while itemTitle is only shown
     * in the header text; no_paper is accepted but not read here.
     */
    public View getToolView(final Context context, final String title,String itemTitle, final String is_dc,
                            String no_paper, final String bid, final String nid, final String pid, final String isFree,
                            final int uPotion, final int cPotion, final YYCatalogueToolView.CallBack callBack, final ArrayList<Grade> gradeArrayList) {
        View rightContentView;
        // CustomUtils.isPad selects between two layouts, and both must contain the same view ids,
        // because the lookups below do not check for null.
        if (CustomUtils.isPad(context)) {
            rightContentView = LayoutInflater.from(context).inflate(R.layout.item_stub1_rightcontent_pad, null);
        } else {
            rightContentView = LayoutInflater.from(context).inflate(R.layout.item_stub1_rightcontent, null);
        }
        LinearLayout tv_video_tx = rightContentView.findViewById(R.id.tv_video_tx);//听写
        LinearLayout tv_video_kw = rightContentView.findViewById(R.id.tv_video_kw);//课文
        LinearLayout tv_video_fd = rightContentView.findViewById(R.id.tv_video_fd);//复读机
        LinearLayout tv_video_dc = rightContentView.findViewById(R.id.tv_video_dc);//单词
        TextView tv_item_video_titles = rightContentView.findViewById(R.id.tv_item_video_titles);//标题
        tv_item_video_titles.setText(itemTitle);
        tv_video_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The word check comes before the pay gate, so a unit whose is_dc is not "1" shows
                // the toast even to a user who has not paid.
                if (!hasWord(is_dc)) {
                    ToastUtils.showShort(context, "暂无单词");
                    return;
                }
                // The unit counts as free only when isFree is exactly "1"; "0", null or any other
                // value falls through to the VIP flag and then to the pay menu.
                if (isFree(isFree) || Constants.IsVip) {
                    // Preferences always get the raw nid and pid, even when pid is what gets sent
                    // as nid to the next screen.
                    setSPdata2(v.getContext(), title, bid, nid, pid);
                    //pid不为0时以pid作为nid传入
                    if (pidToNid(pid)) {
                        gotoTingXie(v.getContext(), title, bid, pid,uPotion,cPotion,gradeArrayList);
                    } else {
                        gotoTingXie(v.getContext(), title, bid, nid,uPotion,cPotion,gradeArrayList);
                    }
                } else {
                    // The tapped view is passed along, so the host can anchor or position its pay
                    // menu on it.
                    callBack.showPayMenu(v);

                }
            }
        });

        tv_video_dc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!hasWord(is_dc)) {
                    ToastUtils.showShort(context, "暂无单词");
                    return;
                }
                if (isFree(isFree) || Constant.IsVip) {
                    setSPdata2(v.getContext(), title, bid, nid, pid);
                    //pid不为0时以pid作为nid传入
                    if (pidToNid(pid)) {
                        gotoBeiDanci(v.getContext(), title, bid, pid,uPotion,cPotion,gradeArrayList);
                    } else {
                        gotoBeiDanci(v.getContext(), title, bid, nid,uPotion,cPotion,gradeArrayList);
                    }
                } else {
                    callBack.showPayMenu(v);
                }
            }
        });

        tv_video_kw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The text and repeater entries skip the word check and always send nid, whatever
                // pid holds.
                if (isFree(isFree) || Constant.IsVip) {
                    setSPdata2(v.getContext(), title, bid, nid, pid);
                    gotoKeWen(v.getContext(), title, bid, nid,uPotion,cPotion,gradeArrayList);
                } else {
                    callBack.showPayMenu(v);
                }
            }
        });

        tv_video_fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isFree(isFree) || Constant.IsVip) {
                    setSPdata2(v.getContext(), title, bid, nid, pid);
                    gotoFuDuJi(v.getContext(), title, bid, nid,uPotion,cPotion,gradeArrayList);
                } else {
                    callBack.showPayMenu(v);
                }
            }
        });

        return rightContentView;
    }

    /**
     * Uses a constant-first equals, so a null flag simply reads as not free instead of throwing.
     */
    private boolean isFree(String isFree) {
        return "1".equals(isFree);

    }

    private boolean hasWord(String isFree) {
        return "1".equals(isFree);
    }


    /**
     * Returns true for every value except the exact string "0", including null and "".
     */
    private boolean pidToNid(String nid) {
        return !"0".equals(nid);
    }

    /**
     * All four goto methods put the same extra keys (title, bid, nid, uPotion, cPotion, gradeList)
     * and differ only in the target activity, so the receiving screens can read them the same way.
     */
    private void gotoTingXie(Context context, String title, String bid, String nid,int uPotion,int cPotion,ArrayList<Grade> gradeList) {
        Intent intent = new Intent(context, TingXieHomeActivity.class);
        intent.putExtra("title", title);//这个是二级目录的标题，而不是 此专辑title
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);

        intent.putExtra("uPotion", uPotion);
        intent.putExtra("cPotion", cPotion);

        intent.putExtra("gradeList", gradeList);
        context.startActivity(intent);
    }

    /**
     * These fixed keys are overwritten on every successful tap, so preferences only ever hold the
     * most recently opened unit.
     */
    private void setSPdata2(Context context, String title, String bid, String nid, String pid) {
        SharePreferenceUtils.setString(context, "bid0", bid);//保存bid到prference
        SharePreferenceUtils.setString(context, "nid0", nid);//保存nid到prferen
        SharePreferenceUtils.setString(context, "pid0", pid);//保存pid到prferen
        SharePreferenceUtils.setString(context, "unitTitle0", title);//二级标题
    }

    private void gotoKeWen(Context context, String title, String bid, String nid, int uPotion, int cPotion,ArrayList<Grade> gradeList) {
        Intent intent = new Intent(context, SpokenTextActivity.class);
        intent.putExtra("title", title);//这个是二级目录的标题，而不是 此专辑title
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);

        intent.putExtra("uPotion", uPotion);
        intent.putExtra("cPotion", cPotion);

        intent.putExtra("gradeList", gradeList);

        context.startActivity(intent);
    }

    private void gotoFuDuJi(Context context, String title, String bid, String nid,int uPotion,int cPotion,ArrayList<Grade> gradeList) {
        Intent intent = new Intent(context, SpokenLanguageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);

        intent.putExtra("uPotion", uPotion);
        intent.putExtra("cPotion", cPotion);
        intent.putExtra("gradeList", gradeList);

        context.startActivity(intent);
    }

    private void gotoBeiDanci(Context context, String title, String bid, String nid,int uPotion,int cPotion,ArrayList<Grade> gradeList) {
        Intent intent = new Intent(context, BeidanciHomeActivity.class);
        intent.putExtra("title", title);//这个是二级目录的标题，而不是 此专辑title
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);

        intent.putExtra("uPotion", uPotion);
        intent.putExtra("cPotion", cPotion);
        intent.putExtra("gradeList", gradeList);

        context.startActivity(intent);
    }


    /**
     * Implemented by the host to show the pay menu when a locked entry is tapped; it must not be
     * null, because it is called without a check.
     */
    public interface CallBack {
        void showPayMenu(View v);
    }
}
