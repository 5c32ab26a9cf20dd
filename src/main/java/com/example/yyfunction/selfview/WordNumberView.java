/*
 * Shows a bottom-anchored dialog listing sticky-headed directory items, keeping the dialog,
 * context and list in static fields. showDialog inflates the content, sizes the window to full
 * width and 400dp height, and shows it. It then wires a RecyclerView with SpokenTextAdapter and a
 * StickyItemDecoration that drives a StickyHeadContainer overlay. The dialog closes from the close
 * button, a tap outside, the back key, or a click on an item of type 1. setHPReduceInterface
 * stores a listener in a separate static field.
 */
package com.example.yyfunction.selfview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yyfunction.Interface.OnStickyChangeListener;
import com.example.yyfunction.Interface.WordNumberListener;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.OnItemClickListener;
import com.example.yyfunction.adapter.SpokenTextAdapter;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.pridero.library2019.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WordNumberView {

    /**
     * Static, so only the most recently shown dialog is tracked; the dismiss listener clears it.
     */
    private static Dialog shareDialog;
    private static Context contexts;
    static WordNumberListener wordNumberListeners;
    private static List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list = new ArrayList<>();
    private static LinearLayout wx_share_pengyouquan;
    private static LinearLayout wx_share_friend;

    /**
     * listcon replaces the static list on every call, and bgFlag is handed to the adapter's
     * changeBg after the adapter is attached.
     */
    public static void showDialog(Context context, List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> listcon, final boolean bgFlag) {

        contexts = context;
        list =listcon;
        View contentView = LayoutInflater.from(context).inflate(R.layout.word_number_view, null);
        shareDialog = new Dialog(context, R.style.dialog_bottom_full);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // A final local copy lets the listeners dismiss and compare against this exact dialog,
        // even if a later showDialog call reassigns shareDialog.
        final Dialog dialog = shareDialog;
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This identity check keeps a late dismissal of an older dialog from clearing the
                // fields of a newer one that is now showing.
                if (shareDialog == dialog) {
                    shareDialog = null;
                    contexts = null;
                }
            }
        });

        Window window = shareDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(contentView);

        // Called after setContentView, so the bottom sheet spans the full screen width and is
        // fixed at 400dp tall regardless of content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(400));

        shareDialog.show();

        TextView word_close =contentView.findViewById(R.id.tv_word_close);
        TextView word_ok =contentView.findViewById(R.id.tv_word_ok);
        RecyclerView recyclerView = contentView.findViewById(R.id.lv_word_number);
        final StickyHeadContainer stickyContainer = (StickyHeadContainer) contentView.findViewById(R.id.sc_dir_view);
        // contexts equals the context argument at this point, because it was assigned at the top
        // of this call.
        final SpokenTextAdapter adapter = new SpokenTextAdapter(list,contexts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        StickyItemDecoration decoration = new StickyItemDecoration(stickyContainer,2);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int pos) {
                // When the decoration reports a header position, the overlay scrolls to show that
                // header and becomes visible.
                stickyContainer.scrollChild(pos);
                stickyContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInVisible() {
                stickyContainer.reset();
                // INVISIBLE rather than GONE keeps the overlay's space in the layout while hiding
                // it.
                stickyContainer.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.changeBg(bgFlag, -1, 0);

        //关闭
        word_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        adapter.setItemClickListener(new OnItemClickListener<DirectorItemBean.NavdataBean.ChildBean>() {
            @Override
            public void onItemClick(View v, DirectorItemBean.NavdataBean.ChildBean childBean, int position) {
                // Items of any other type are ignored here, and the dialog stays open.
                if (childBean.getItemType() == 1) {
                    dialog.dismiss();

                }
            }
        });

    }

    /**
     * Replaces any previously stored listener, which is static and therefore shared by every
     * caller.
     */
    public static void setHPReduceInterface(WordNumberListener listener) {
        wordNumberListeners = listener;
    }



}
