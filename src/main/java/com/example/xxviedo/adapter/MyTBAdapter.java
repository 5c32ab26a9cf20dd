/*
 * Binds each catalogue unit to a row with a title bar, a strip of lesson cards and a strip of
 * subject tool views. convert takes one of two paths: a unit with its own video covers gets one
 * card per cover, and a unit without covers gets one card per child section that has a cover.
 * hasFuctionView picks the card type for every bind. Per-bind values such as unitPosition,
 * is_free, mark, nid and pid sit in shared fields that each bind overwrites, so click handlers
 * capture final copies. Tool views reach the PayBoxListener through the three pay callbacks.
 */
package com.example.xxviedo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xxviedo.R;
import com.example.xxviedo.bean.MuLuBean;
import com.example.xxviedo.selfview.MyItem2View;
import com.example.xxviedo.selfview.MyItemView;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.example.yyfunction.activity.YYCatalogueToolView;
import com.example.yyfunction.bean.Grade;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.xxsx.course.widget.SXCatalogueToolView;
import com.obvovik.xxyw.widget.YWCatalogueToolView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are units of MuLuBean; TBHolder looks up the four row layouts once, when a holder is
 * created.
 */
public class MyTBAdapter extends BaseQuickAdapter<MuLuBean.NavdataBean, MyTBAdapter.TBHolder> {
    private List<MuLuBean.NavdataBean> data = null;
    private Context mContext;
    ArrayList<Grade> gradeArrayList;
    /**
     * Holds the tool view most recently built by convert; it is kept across binds and is not reset
     * when a bind starts.
     */
    private View view;
    /**
     * Loaded once in the constructor and applied to every unit title.
     */
    private final Typeface typeFace;
    private int unitPosition;
    private int childPoisition;
    private String unitTitle;
    private String childTitle;
    private String viedoCover;
    private OnChildItemClickListener onChildItemClickListener;
    private int xueke;
    /**
     * Points at the pad or the phone array, chosen once in the constructor, and is indexed by
     * xueke.
     */
    private int[] images_bfs;
    /**
     * The order matches the xueke cases in convert: index 0 goes with the YY tool view, 1 with YW
     * and 2 with SX.
     */
    private int[] images_bfs_phone = {R.mipmap.bf_yy, R.mipmap.bf_yw, R.mipmap.bf_sx};
    private int[] images_bfs_pad = {R.mipmap.bf_yy_pad, R.mipmap.bf_yw_pad, R.mipmap.bf_sx_pad};
    private String is_dc;
    private String mark;
    private String eName;
    private String bid;
    private String is_free;
    private String nid;
    private String pid;
    private String scstatu;
    /**
     * Fixed at construction; it picks the pad or phone icon sets and turns the tool strip off for
     * xueke 2 in hasFuctionView.
     */
    private final boolean isPad;

    /**
     * Holds the title bar, the title text, the left strip that receives lesson cards and the right
     * strip that receives tool views.
     */
    public class TBHolder extends BaseViewHolder {
        private LinearLayout ll_stub1_title;
        private TextView title;
        private LinearLayout ll_viedo;
        private LinearLayout ll_function;

        public TBHolder(View view) {
            super(view);
            ll_stub1_title = view.findViewById(R.id.ll_stub1_title);
            title = view.findViewById(R.id.tv_stub1_title);
            ll_viedo = view.findViewById(R.id.ll_item_stub1_left);
            ll_function = view.findViewById(R.id.ll_item_stub1_right);
        }
    }

    /**
     * xueke and scstatu are stored here and never change, so every later bind gets the same answer
     * from hasFuctionView.
     */
    public MyTBAdapter(Context mContext, int layoutResId, @Nullable List<MuLuBean.NavdataBean> data, int xueke,
                       String eName, String scstatu, ArrayList<Grade> gradeArrayList) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.xueke = xueke;
        this.eName = eName;
        this.scstatu = scstatu;
        this.gradeArrayList = gradeArrayList;
        typeFace = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/arialroundedmtbold.ttf");
        //装饰学科对应的小视频等小按钮
        if (CustomUtils.isPad(mContext)) {
            isPad = true;
            images_bfs = images_bfs_pad;
        } else {
            isPad = false;
            images_bfs = images_bfs_phone;
        }
    }

    /**
     * Keeps the list and hands it to setNewData, which replaces the adapter's data and redraws the
     * rows.
     */
    public void setData(List<MuLuBean.NavdataBean> data) {
        this.data = data;
        setNewData(data);
    }

    @Override
    protected void convert(final TBHolder helper, MuLuBean.NavdataBean item) {
        // Read again on each bind, with an empty string as the default, and passed to every tool
        // view built below.
        bid = SharePreferenceUtils.getString(mContext, "bid", "");
        // A holder bound before keeps the items and the hidden title bar of its last unit.
        helper.ll_viedo.removeAllViews();
        helper.ll_function.removeAllViews();
        helper.ll_stub1_title.setVisibility(View.VISIBLE);
        //设置单元标题标题
        unitTitle = item.getName();
        helper.title.setText(item.getName());
        helper.title.setTypeface(typeFace);
        int videos = item.getVideocover().size();//单元的课时数
        int childs = item.getChildren().size();//单元中包含的小节数
        // A unit with its own covers shows one card per cover and uses the unit's own is_dc,
        // is_free and mark for all of them.
        if (videos != 0) {
            unitPosition = helper.getLayoutPosition();
            is_dc = item.getIs_dc();
            is_free = item.getIs_free();
            mark = item.getMark();
            // Final copies of the unit title and position, for the click handlers and tool views
            // built in the loop.
            final String sUnitTitle = unitTitle;
            final int unitPotion = unitPosition;
            for (int i = 0; i < videos; i++) {//i等于 子课时
                // Without a function view, each card is a MyItem2View with a play icon, and the
                // right strip is hidden.
                if (!hasFuctionView()) {
                    final MyItem2View viewItem = new MyItem2View(mContext);
                    helper.ll_function.setVisibility(View.GONE);
                    helper.ll_viedo.addView(viewItem);
                    // Builds the lesson label from the loop index, so i = 0 gives "第1课时" and i = 2
                    // gives "第3课时".
                    childTitle = "第" + (i + 1) + "课时";
                    childPoisition = i;
                    viewItem.setTitle(childTitle);
                    viedoCover = item.getVideocover().get(i);
                    final int childPotion = childPoisition;
                    Glide.with(mContext).load(viedoCover)
                            .apply(new RequestOptions().placeholder(R.mipmap.ml_zwf).error(R.mipmap.ml_zwf))
                            .into(viewItem.iv_item_video);
                    if (Constant.IsVip) {
                        viewItem.setVipVisibility(View.GONE);
                    } else {
                        // Only the first lesson of the row at layout position 0 gets the free
                        // badge, and only when that unit's is_free is "1"; for example, unit 0
                        // lesson 1 shows the member badge.
                        if (isFree(is_free) && isFirst(unitPosition) && isFirst(childPoisition)) {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.mianfei_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.mianfei);
                            }
                        } else {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.huiyuan_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.huiyuan);
                            }
                        }
                    }
                    // xueke 0 to 2 picks its own play icon; any larger value falls back to the
                    // icon at index 2.
                    if (xueke < 3) {
                        viewItem.setBfIvResource(images_bfs[xueke]);
                    } else {
                        viewItem.setBfIvResource(images_bfs[2]);
                    }
                    // The listener is read at bind time, so one set later only reaches rows bound
                    // after it.
                    if (onChildItemClickListener != null) {
                        viewItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tag 0 marks a lesson of the unit's own covers; the positions are
                                // the unit's row and the lesson index.
                                onChildItemClickListener.setOnChildItemClick(0, unitPotion, childPotion);
                            }
                        });
                    }
                } else {
                    final MyItemView viewItem = new MyItemView(mContext);
                    helper.ll_viedo.addView(viewItem);
                    childTitle = "第" + (i + 1) + "课时";
                    childPoisition = i;
                    viewItem.setTitle(childTitle);
                    viedoCover = item.getVideocover().get(i);

                    Glide.with(mContext).load(viedoCover)
                            .apply(new RequestOptions().placeholder(R.mipmap.ml_zwf).error(R.mipmap.ml_zwf))
                            .into(viewItem.iv_item_video);
                    final int childPotion = childPoisition;
                    if (Constant.IsVip) {
                        viewItem.setVipVisibility(View.GONE);
                    } else {
                        if (isFree(is_free) && isFirst(unitPosition) && isFirst(childPoisition)) {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.mianfei_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.mianfei);
                            }
                        } else {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.huiyuan_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.huiyuan);
                            }
                        }
                    }
                    if (onChildItemClickListener != null) {
                        viewItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildItemClickListener.setOnChildItemClick(0, unitPotion, childPotion);
                            }
                        });
                    }
                    // The tool view takes nid and pid from the first child section when one
                    // exists, and from the unit itself otherwise.
                    if (childs != 0) {
                        nid = item.getChildren().get(0).getNid();
                        pid = item.getChildren().get(0).getPid();
                        switch (xueke) {
                            case 0:
                                // Every loop pass builds the tool view again with the same
                                // arguments and overwrites the view field.
                                view = YYCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, null, is_dc, mark, bid, nid, pid, is_free, unitPotion, 0, yyCallBack, gradeArrayList);
                                break;
                            case 1:
                                view = YWCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, bid, nid, is_free, unitPosition, 0, mark, ywCallBack);
                                break;
                            case 2:
                                // SX receives pid here instead of nid and is stretched to the full
                                // width of the strip.
                                view = SXCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, bid, pid, is_free, unitPosition, 0, mark, sxCallBack);
                                LinearLayout.LayoutParams pad_Parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                view.setLayoutParams(pad_Parmas);
                                break;
                        }
                    } else {
                        nid = item.getNid();
                        pid = item.getPid();
                        switch (xueke) {
                            case 0:
                                view = YYCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, null, is_dc, mark, bid, nid, pid, is_free, unitPotion, 0, yyCallBack, gradeArrayList);
                                break;
                            case 1:
                                view = YWCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, bid, nid, is_free, unitPosition, 0, mark, ywCallBack);
                                break;
                            case 2:
                                view = SXCatalogueToolView.getInstance().getToolView(mContext, sUnitTitle, bid, nid, is_free, unitPosition, 0, mark, sxCallBack);
                                break;
                        }
                    }
                }
            }
            // Added once, after all cards, so only the tool view from the last pass enters the
            // right strip.
            if (view != null) {
                helper.ll_function.addView(view);
            }
        } else {//ch单元没有视频
            if (childs == 0) {//小节视频   为0  不显示标题条目
                helper.ll_stub1_title.setVisibility(View.GONE);
                return;
            }//单元 有子 章节目
            // Counts the sections seen so far that have at least one cover.
            int is_have_video = 0;
            for (int i = 0; i < childs; i++) {//某个单元的小节数
                MuLuBean.NavdataBean.ChildBean child = item.getChildren().get(i);
                unitPosition = helper.getLayoutPosition();
                unitTitle = item.getName();
                is_dc = item.getIs_dc();
                childTitle = child.getName();
                childPoisition = i;
                nid = child.getNid();
                pid = child.getPid();
                is_free = child.getIs_free();
                mark = child.getMark();
                if (child.getVideocover().size() != 0) {
                    is_have_video++;
                    viedoCover = child.getVideocover().get(0);//子右边的视频
                } else {
                    viedoCover = null;//没有就为null
                }
                final int childPotion = childPoisition;
                final int unitPotion = unitPosition;
                // A section without a cover gets no card. If none of the sections has a cover, the
                // title bar is hidden when the last one is reached; for example, three sections
                // with no covers hide it at i = 2.
                if (null == viedoCover) {
                    if (is_have_video == 0 && i == childs - 1) {//所有小节都没有视频 且为最后一节 不显示条目
                        helper.ll_stub1_title.setVisibility(View.GONE);
                    }
                    continue;
                }
                // Here each section with a cover adds its own card and its own tool view, built
                // from that section's nid, pid, is_free and mark.
                if (hasFuctionView()) {
                    final MyItemView viewItem = new MyItemView(mContext);
                    helper.ll_viedo.addView(viewItem);
                    viewItem.setTitle(childTitle);
                    switch (xueke) {
                        case 0:
                            view = YYCatalogueToolView.getInstance().getToolView(mContext, unitTitle, childTitle, is_dc, mark, bid, nid, pid, is_free, unitPotion, childPotion, yyCallBack, gradeArrayList);
                            break;
                        case 1:
                            view = YWCatalogueToolView.getInstance().getToolView(mContext, unitTitle, bid, nid, is_free, unitPosition, childPoisition, mark, ywCallBack);
                            break;
                        case 2:
                            view = SXCatalogueToolView.getInstance().getToolView(mContext, unitTitle, bid, nid, is_free, unitPosition, childPoisition, mark, sxCallBack);
                            break;
                    }
                    if (view != null) {
                        helper.ll_function.addView(view);
                    }
                    Glide.with(mContext).load(viedoCover)
                            .apply(new RequestOptions().placeholder(R.mipmap.ml_zwf).error(R.mipmap.ml_zwf))
                            .into(viewItem.iv_item_video);//child节 视频
                    if (Constant.IsVip) {
                        viewItem.setVipVisibility(View.GONE);
                    } else {
                        // The same free-badge rule as isFirst, written inline: row 0, section 0,
                        // is_free "1".
                        if (isFree(is_free) && unitPosition == 0 && childPoisition == 0) {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.mianfei_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.mianfei);
                            }
                        } else {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.huiyuan_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.huiyuan);
                            }
                        }
                    }
                    if (onChildItemClickListener != null) {
                        viewItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tag 1 marks a child section; the positions are the unit's row
                                // and the section index within the unit.
                                onChildItemClickListener.setOnChildItemClick(1, unitPotion, childPotion);
                            }
                        });
                    }
                } else {
                    final MyItem2View viewItem = new MyItem2View(mContext);
                    helper.ll_function.setVisibility(View.GONE);
                    helper.ll_viedo.addView(viewItem);
                    viewItem.setTitle(childTitle);
                    Glide.with(mContext).load(viedoCover)
                            .apply(new RequestOptions().placeholder(R.mipmap.ml_zwf).error(R.mipmap.ml_zwf))
                            .into(viewItem.iv_item_video);
                    if (Constant.IsVip) {
                        viewItem.setVipVisibility(View.GONE);
                    } else {
                        if (isFree(is_free) && isFirst(unitPosition) && isFirst(childPoisition)) {
                            if (isPad) {
                                viewItem.setIvResource(R.mipmap.mianfei_vdpad);
                            } else {
                                viewItem.setIvResource(R.mipmap.mianfei);
                            }
                        } else if (isPad) {
                            viewItem.setIvResource(R.mipmap.huiyuan_vdpad);
                        } else {
                            viewItem.setIvResource(R.mipmap.huiyuan);
                        }
                    }
                    if (xueke < 3) {
                        viewItem.setBfIvResource(images_bfs[xueke]);
                    } else {
                        viewItem.setBfIvResource(images_bfs[2]);
                    }
                    if (onChildItemClickListener != null) {
                        viewItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onChildItemClickListener.setOnChildItemClick(1, unitPotion, childPotion);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Only the exact string "1" counts as free; null or any other value gives false.
     */
    private boolean isFree(String is_free) {
        return "1".equals(is_free);
    }

    private boolean isFirst(int position) {
        return 0 == position;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        this.onChildItemClickListener = itemClickListener;
    }

    private PayBoxListener payBoxListener;

    public void setmPayBoxListener(PayBoxListener listener) {
        this.payBoxListener = listener;
    }

    /**
     * Returns true only when scstatu is "200", and never on a pad when xueke is 2; every other
     * scstatu value returns false.
     */
    public boolean hasFuctionView() {
        boolean hasFuncation = false;
        if (isPad && xueke == 2) {
            hasFuncation = false;
        } else {
            if (TextUtils.equals("200", scstatu)) {
                hasFuncation = true;
            } else if (TextUtils.equals("300", scstatu)) {

            }
        }
        return hasFuncation;
    }

    /**
     * Releases only the SX tool view singleton; the YY and YW singletons are left untouched.
     */
    public void setDestory() {
        SXCatalogueToolView.getInstance().destory();
    }

    /**
     * tag is 0 for a unit's own lesson and 1 for a child section.
     */
    public interface OnChildItemClickListener {
        void setOnChildItemClick(int tag, int positionunit, int positionChild);
    }

    public interface PayBoxListener {
        void showVip();
    }

    /**
     * All three callbacks forward showPayMenu to payBoxListener without a null check, so
     * setmPayBoxListener must be called before a tool view can fire them.
     */
    SXCatalogueToolView.CallBack sxCallBack = new SXCatalogueToolView.CallBack() {
        @Override
        public void showPayMenu(View v) {
            payBoxListener.showVip();
        }
    };

    YWCatalogueToolView.CallBack ywCallBack = new YWCatalogueToolView.CallBack() {
        @Override
        public void showPayMenu(View v) {
            payBoxListener.showVip();
        }
    };

    YYCatalogueToolView.CallBack yyCallBack = new YYCatalogueToolView.CallBack() {
        @Override
        public void showPayMenu(View v) {
            payBoxListener.showVip();
        }
    };
}
