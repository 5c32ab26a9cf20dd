/*
 * Builds a row of tool tabs. It inflates a layout, decides from the menu string which tabs appear,
 * sets their icons and wires each visible tab to open an activity. Every tab checks at tap time
 * whether the item is free or the user is a VIP; if neither holds, it passes the tapped view to
 * CallBack.showPayMenu instead of navigating. The bid, nid and tabName arguments travel as Intent
 * extras into the opened activity. The class keeps no per-view state, so one shared instance
 * serves every call.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.activity.ReadTextActivity;
import com.obvovik.xxyw.activity.ShengZiActivity;
import com.obvovik.xxyw.activity.ZaoJuActivity;
import com.obvovik.xxyw.activity.ZiDianActivity;
import com.obvovik.xxyw.activity.ZuCiActivity;
import com.obvovik.xxyw.utils.Constant;

public class YWCatalogueToolView {
    private static YWCatalogueToolView toolView;

    private YWCatalogueToolView() {}

    /**
     * Lazily created and synchronized, so concurrent first calls still get one instance. The class
     * holds no instance fields, so sharing it carries no state between rows.
     */
    public static synchronized YWCatalogueToolView getInstance() {
        if (toolView == null) {
            toolView = new YWCatalogueToolView();
        }
        return toolView;
    }

    public View getToolView(Context context, String tabName, String bid, String nid, String isFree, int tabId, int tabPosition, String menu, CallBack callBack) {
        // With a null root, the inflated layout's own root layout params are not applied; the
        // parent the caller adds this view to supplies them.
        View ll = LayoutInflater.from(context).inflate(R.layout.layout_yw_cataloguetool, null);
        final TextView tabStoryNameTitle = (TextView) ll.findViewById(R.id.tv_cataloguetool_shengzi);
        final TextView mTabSubjectList = (TextView) ll.findViewById(R.id.tv_cataloguetool_kewen);
        final TextView mTabString = (TextView) ll.findViewById(R.id.tv_cataloguetool_zhanwei);
        final TextView mTabListen = (TextView) ll.findViewById(R.id.tv_cataloguetool_tingxie);
        final TextView mTabMake = (TextView) ll.findViewById(R.id.tv_cataloguetool_zuci);
        final TextView mTabSort = (TextView) ll.findViewById(R.id.tv_cataloguetool_zaoju);
        boolean isHaveRead = false;
        boolean isHaveListen = false;
        // menu must be exactly two comma-separated flags: "1,0" shows the reading tab only and
        // "0,1" the listening tabs only. "1" or "1,1,1" leave both off, and so does "1,", because
        // split drops the trailing empty part. A null or empty menu also shows neither.
        if (!TextUtils.isEmpty(menu)) {
            String[] temp = menu.split(",");
            if (temp.length == 2) {
                isHaveRead = "1".equals(temp[0]);
                isHaveListen = "1".equals(temp[1]);
            }
        }
        // The listening flag controls four tabs at once. When it is off, the first tab is removed
        // from the layout, while the placeholder goes INVISIBLE so it still holds its space. The
        // other three tabs then keep whatever visibility the inflated layout gives them.
        if (isHaveListen) {
            tabStoryNameTitle.setVisibility(View.VISIBLE);
            mTabString.setVisibility(View.GONE);
            Drawable drawable = BitMapUtils.getDrawable(context, R.mipmap.yw_sz);
            // setCompoundDrawables uses the drawable's bounds as given, so bounds must be set
            // before the call. On tablets the icon is 30dp and sits above the text; on phones it
            // is 20dp and this tab puts it to the left.
            drawable.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
            if (Constant.isPad(context)) {
                drawable.setBounds(0, 0, UIUtils.dip2px(context, 30), UIUtils.dip2px(context, 30));
                tabStoryNameTitle.setCompoundDrawables(null, drawable, null, null);
            } else {
                drawable.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
                tabStoryNameTitle.setCompoundDrawables(drawable, null, null, null);
            }
            tabStoryNameTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFree is fixed when the row is built, but Constant.IsVip is read on each
                    // tap, so a user who becomes VIP later can open the tab without a rebuild.
                    // callBack is only called on such a locked tap, so a null one fails there and
                    // nowhere else.
                    if (isFree(isFree) || Constant.IsVip) {
                        gotoZiDian(v.getContext(), bid, nid, tabName);
                    } else {
                        callBack.showPayMenu(v);
                    }
                }
            });
            mTabListen.setVisibility(View.VISIBLE);
            Drawable drawable2 = BitMapUtils.getDrawable(context, R.mipmap.yw_tx);
            if (Constant.isPad(context)) {
                drawable2.setBounds(0, 0, UIUtils.dip2px(context, 30), UIUtils.dip2px(context, 30));
            } else {
                drawable2.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
            }
            // Unlike the first tab, this tab and the next two always place the icon above the
            // text; only the icon size depends on the device.
            mTabListen.setCompoundDrawables(null, drawable2, null, null);
            mTabListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFree(isFree) || Constant.IsVip) {
                        // The listening tab opens ShengZiActivity, while the first tab opens
                        // ZiDianActivity.
                        gotoTingxie(v.getContext(), bid, nid, tabName);
                    } else {
                        callBack.showPayMenu(v);
                    }
                }
            });
            mTabMake.setVisibility(View.VISIBLE);
            Drawable drawable3 = BitMapUtils.getDrawable(context, R.mipmap.yw_zc);
            if (Constant.isPad(context)) {
                drawable3.setBounds(0, 0, UIUtils.dip2px(context, 30), UIUtils.dip2px(context, 30));
            } else {
                drawable3.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
            }
            mTabMake.setCompoundDrawables(null, drawable3, null, null);
            mTabMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFree(isFree) || Constant.IsVip) {
                        gotoZuCi(v.getContext(), bid, nid, tabName);
                    } else {
                        callBack.showPayMenu(v);
                    }
                }
            });
            mTabSort.setVisibility(View.VISIBLE);
            Drawable drawable4 = BitMapUtils.getDrawable(context, R.mipmap.yw_zj);
            drawable4.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
            if (Constant.isPad(context)) {
                drawable4.setBounds(0, 0, UIUtils.dip2px(context, 30), UIUtils.dip2px(context, 30));
            } else {
                drawable4.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
            }
            mTabSort.setCompoundDrawables(null, drawable4, null, null);
            mTabSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFree(isFree) || Constant.IsVip) {
                        gotoZaoJu(v.getContext(), bid, nid, tabName);
                    } else {
                        callBack.showPayMenu(v);
                    }
                }
            });
        } else {
            tabStoryNameTitle.setVisibility(View.GONE);
            mTabString.setVisibility(View.INVISIBLE);
        }
        // When isHaveRead is false, nothing here touches the reading tab, so its visibility is
        // whatever the inflated layout gives it.
        if (isHaveRead) {
            mTabSubjectList.setVisibility(View.VISIBLE);
            Drawable drawable4 = BitMapUtils.getDrawable(context, R.mipmap.yw_kw);
            if (Constant.isPad(context)) {
                drawable4.setBounds(0, 0, UIUtils.dip2px(context, 30), UIUtils.dip2px(context, 30));
                mTabSubjectList.setCompoundDrawables(null, drawable4, null, null);
            } else {
                drawable4.setBounds(0, 0, UIUtils.dip2px(context, 20), UIUtils.dip2px(context, 20));
                mTabSubjectList.setCompoundDrawables(drawable4, null, null, null);
            }
            mTabSubjectList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFree(isFree) || Constant.IsVip) {
                        gotoRead(v.getContext(), bid, nid);
                    } else {
                        callBack.showPayMenu(v);
                    }
                }
            });
        }
        return ll;
    }

    /**
     * Only the exact string "1" counts as free; null, "0" or "true" do not.
     */
    private boolean isFree(String isFree) {
        return "1".equals(isFree);
    }

    /**
     * 进入听写
     */
    private void gotoTingxie(Context context, String bid, String nid, String tabName) {
        // Each launcher for the four listening-group tabs sends the same three extras, keyed bid,
        // nid and title; renaming a key changes what the opened activity receives.
        Intent intent = new Intent(context, ShengZiActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid",nid);
        intent.putExtra("title", tabName);
        context.startActivity(intent);
    }

    /**
     * 进入字典
     */
    private void gotoZiDian(Context context, String bid, String nid, String tabName) {
        Intent intent = new Intent(context, ZiDianActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid",nid);
        intent.putExtra("title", tabName);
        context.startActivity(intent);
    }

    /**
     * 进入组词
     */
    private static void gotoZuCi(Context context, String bid, String nid, String tabName) {
        Intent intent = new Intent(context, ZuCiActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid",nid);
        intent.putExtra("title", tabName);
        context.startActivity(intent);
    }

    /**
     * 进入造句
     */
    private void gotoZaoJu(Context context, String bid, String nid, String tabName) {
        Intent intent = new Intent(context, ZaoJuActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid",nid);
        intent.putExtra("title", tabName);
        context.startActivity(intent);
    }

    /**
     * 进入课文
     */
    private void gotoRead(Context context, String bid, String nid) {
        // The reading screen gets bid and nid but no title extra.
        Intent intent = new Intent(context, ReadTextActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid",nid);
        context.startActivity(intent);
    }

    /**
     * Implemented by the caller to offer payment when a locked tab is tapped; it receives the
     * tapped tab view.
     */
    public interface CallBack{
        void showPayMenu(View v);
    }
}
