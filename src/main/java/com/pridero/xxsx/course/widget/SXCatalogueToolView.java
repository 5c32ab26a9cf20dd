/*
 * Builds the tool rows shown under each unit of a book catalogue and opens a tool when a row is
 * tapped. Callers ask getToolView for one row per unit. The first request for a new book id starts
 * a package download. When the handler hears back, it reads the book's JSON from storage and fills
 * every registered row. Tapping a tool either opens it through a ProgressView or asks the CallBack
 * to show a pay menu. The same loaded book backs the next-unit lookup handed to the title screen.
 */
package com.pridero.xxsx.course.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.R;
import com.pridero.xxsx.course.bean.BooksOldBean;
import com.pridero.xxsx.course.interfaces.MainTitleInterface;
import com.pridero.xxsx.mathtools.activity.title;
import com.pridero.xxsx.tools.Constant;
import com.pridero.xxsx.tools.HttpRequestCenter;
import com.pridero.xxsx.tools.singleclick.SingleClick;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SXCatalogueToolView {

    private Context context;
    /**
     * One shared instance. The loaded book and the registered rows live across calls until destory
     * drops the instance.
     */
    private static SXCatalogueToolView toolView;
    private BooksOldBean booksOldBean;
    private String bid;
    /**
     * Rows waiting for tools or already filled with them, keyed by unit id. A later row for the
     * same id replaces the earlier one.
     */
    private Map<String, LinearLayout> items = new HashMap<>();
    private CallBack callBack;

    /**
     * Codes 4, 5 and 6 all lead to the same step: try to read the book file from storage, whatever
     * the download result.
     */
    private Handler handlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 4:
                        getDataTools();
                        break;
                    case 5:
                        getDataTools();
                        break;
                    case 6:
                        getDataTools();
                        break;
                    default:
                        break;
                }
            }
        }

    };

    public interface CallBack {
        void showPayMenu(View view);
    }

    private SXCatalogueToolView() {
    }

    public static SXCatalogueToolView getInstance() {
        if (toolView == null) {
            synchronized (SXCatalogueToolView.class) {
                if (toolView == null) {
                    toolView = new SXCatalogueToolView();
                }
            }
        }
        return toolView;
    }

    /**
     * Only clears the static reference. The next getInstance builds a fresh object with no book
     * loaded.
     */
    public void destory() {
        toolView = null;
    }

    /**
     * 获取工具的视图
     */
    public View getToolView(Context context, String lessionId, String bid, String unitId,
                            String paid, int pos, int vip, String toolA, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_sx_catalogue_toolitem, null);

        // Books outside ids 50 to 73 get a bare row that is neither registered nor filled. For
        // example, "49" returns at once and "60" goes on. A bid that is not a number throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(bid) && (Integer.parseInt(bid) < 50 || Integer.parseInt(bid) > 73)) {
            return item;
        }

        // A different book drops the old data and rows before downloading. An empty bid skips this
        // step and keeps the previous book.
        if (!TextUtils.isEmpty(bid) && !bid.equals(this.bid)) {
            this.bid = bid;
            booksOldBean = null;
            items.clear();
            downloadData();
        }

        // The row position stored here is later passed to addLocalTool as its vip argument.
        item.setTag(pos);
        items.put(unitId, item);

        // If the book is already loaded, the row is filled now; otherwise getDataTools fills it
        // once the data arrives.
        if (booksOldBean != null) {
            for (int i = 0; i < booksOldBean.getData().size(); i++) {
                if (booksOldBean.getData().get(i).getNid().contains(unitId)) {
                    addLocalTools(item, booksOldBean.getData().get(i).getAllUnit());
                    return item;
                }
            }
        }

        return item;
    }

    private void downloadData() {
        if (!TextUtils.isEmpty(bid)) {
            if (!TextUtils.isEmpty(FileUtils.getWriteSdCard(SdCardInfo.getInstance().getSdCardsList(), 10))) {
                HttpRequestCenter.downloadTaoCan(bid, handlers);
            }
        }
    }

    private void getDataTools() {
        // Looks for the book's dir.p catalogue on the known cards. An empty result means it was
        // not found.
        String bookService = FileUtils.checkFilePath("/" + bid + "/mod/dir.p", SdCardInfo.getInstance().getSdCardsList());

        if (!TextUtils.isEmpty(bookService)) {
            String content = FileUtils.readFromFile(bookService);
            booksOldBean = new Gson().fromJson(content, BooksOldBean.class);
            SharePreferenceUtils.setString(context, "tool_cur_book", booksOldBean.getBookName());
            SharePreferenceUtils.setString(context, "tool_cur_bookid", booksOldBean.getTutorialNumber());
            Iterator iterator = items.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Each registered row gets the units of the first section whose nid contains its
                // unit id.
                for (int i = 0; i < booksOldBean.getData().size(); i++) {
                    if (booksOldBean.getData().get(i).getNid().contains(key)) {
                        addLocalTools(items.get(key), booksOldBean.getData().get(i).getAllUnit());
                        break;
                    }
                }
            }

            // Hands the next-unit lookup to the title screen through a static field, so that
            // screen reads this book's data.
            title.mainTitleInterface = mainTitleInterface;

        } else {
            // Clearing bid makes the next getToolView call for the same book count as new, so the
            // download is tried again.
            bid = "";
            ToastUtils.showShort(context, "下载失败,请检测网络状态");
        }
    }

    /**
     * 添加单元下的工具列表
     */
    private void addLocalTools(LinearLayout item, List<BooksOldBean.DataBean.AllUnitBean> allUnit) {

        View view = item.findViewById(R.id.v_toolitem_line);
        view.setVisibility(View.VISIBLE);

        LinearLayout ll = (LinearLayout) item.findViewById(R.id.ll_sx_catalogue_toolitem);
        // Cleared first so that a row filled twice, once in getToolView and once after the
        // download, does not list its tools twice.
        ll.removeAllViews();
        for (int i = 0; i < allUnit.size(); i++) {
            // 添加工具的item
            addLocalTool(i, ll, allUnit.get(i), (int) item.getTag());
        }
    }

    /**
     * 添加数学内容的单个item
     */
    private void addLocalTool(int pos, LinearLayout ll, BooksOldBean.DataBean.AllUnitBean allUnitBean, int vip) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sx_catalogue_toolitem, null);
        ll.addView(view);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 45));
        view.setLayoutParams(llp);
        view.setTag(allUnitBean);
        view.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {

                // A descendant tagged "can" marks a tool that may open. With no CallBack, every
                // tool opens.
                if (v.findViewWithTag("can") != null || callBack == null) {
                    gotoTool(v);
                } else {
                    callBack.showPayMenu(v);
                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.tv_item_tools_title);
        textView.setText(allUnitBean.getTitle());

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_tools_vip);
        // VIP users see no badge and every tool opens. Otherwise, only the first tool of the row
        // at position 0 is free, and all other tools show the VIP badge and lead to the pay menu.
        if (Constant.IsVip) {
            imageView.setTag("can");
            imageView.setVisibility(View.GONE);
        } else {
            if (vip == 0 && pos == 0) {
                imageView.setTag("can");
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.tools_mf));
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.tools_vip));
            }
        }

    }

    /**
     * Blocks a second open while a ProgressView is still working. Each of its three callbacks sets
     * it back to true.
     */
    private boolean canClickItem = true;

    /**
     * 点击打开相应模块,打开工具
     */
    private void gotoTool(final View v) {
        if (!canClickItem) {
            return;
        }
        canClickItem = false;
        final BooksOldBean.DataBean.AllUnitBean detailClassBean = (BooksOldBean.DataBean.AllUnitBean) v.getTag();
        final String uid = detailClassBean.getUid();

        // The ProgressView is never attached to a layout. It is used only for the download its
        // constructor starts and for its callbacks.
        new ProgressView(context, bid, uid, new ProgressView.ProgressViewCallback() {

            @Override
            public void finish(int type) {
                Intent intent = new Intent(context, title.class);
                Bundle bundle = new Bundle();
                // Path points at the unit's files under the book's abb folder, and the unit bean
                // travels along as datasource.
                bundle.putString("Path", FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/" + bid + "/abb/" + uid));
                bundle.putString("LessionId", bid);
                // The uid saved here is the starting point for nextPageData.
                SharePreferenceUtils.setString(context, "tool_cur_uid", detailClassBean.getUid());
                bundle.putSerializable("datasource", detailClassBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
                canClickItem = true;
            }

            @Override
            public void failure(int type) {
                ToastUtils.showShort(context, "下载失败,请检测网络状态");
                canClickItem = true;
            }

            @Override
            public void cancel() {
                canClickItem = true;
            }
        });
    }

    /**
     * 顶部标题传递过来的数据获取
     */
    private MainTitleInterface mainTitleInterface = new MainTitleInterface() {
        @Override
        public void hidden() {

        }

        /**
         * 获取下一条数据
         */
        @Override
        public BooksOldBean.DataBean.AllUnitBean nextPageData() {
            // Returns the unit whose uid is one more than the saved uid, searching sections and
            // units in order. An empty saved uid gives null.
            String string = SharePreferenceUtils.getString(MyApplication.mContext, "tool_cur_uid", "");
            if (string.length() > 0) {
                int next = Integer.parseInt(string) + 1;
                BooksOldBean.DataBean.AllUnitBean allUnitBean1;
                List<BooksOldBean.DataBean.AllUnitBean> allUnit;
                int x = 0, y = 0;

                for (int i = 0; i < booksOldBean.getData().size(); i++) {
                    allUnit = booksOldBean.getData().get(i).getAllUnit();
                    for (int j = 0; j < allUnit.size(); j++) {
                        allUnitBean1 = allUnit.get(j);
                        // Example: a saved uid of "12" returns the first unit found with uid "13",
                        // even if it sits in a later section.
                        if (allUnitBean1.getUid().equals(next + "")) {
                            allUnitBean1.setTag(null); // a "0" left when it was the last unit would end the book here
                            return allUnitBean1;
                        }
                        if (string.equals(allUnitBean1.getUid())) {
                            x = i;
                            y = j;
                        }
                    }
                }

                allUnit = booksOldBean.getData().get(booksOldBean.getData().size() - 1).getAllUnit();
                // When no following uid exists, the result is the last unit of the last section,
                // tagged "0", only if the recorded position of the current unit is that last slot.
                // In every other case the result is null.
                if (x == booksOldBean.getData().size() - 1 && y == allUnit.size() - 1) {
                    allUnitBean1 = allUnit.get(allUnit.size() - 1);
                    allUnitBean1.setTag("0");
                    return allUnitBean1;
                }
            }

            return null;
        }
    };
}
