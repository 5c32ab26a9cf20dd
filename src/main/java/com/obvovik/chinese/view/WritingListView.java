/*
 * Shows a grade picker and the list of model essays for the chosen grade, all laid out by fixed
 * top margins in one FrameLayout. Tapping a grade card moves the check mark, saves the list's
 * scroll position for the old grade and asks the presenter for the new grade's essays;
 * loadModelEssay then fills the list and restores the scroll position saved for that grade.
 * Tapping an essay opens the detail screen for that grade and position, except that users without
 * VIP can only open the first essay and get the pay menu for the rest. setPresenter starts the
 * first load, so the list stays empty until a presenter is attached.
 */
package com.obvovik.chinese.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.activity.WritingDetailActivity;
import com.obvovik.chinese.adapter.WritingVAdapter;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingListContract;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

import java.util.List;

public class WritingListView extends FrameLayout implements WritingListContract.IView{
    private TitleClickInterface titleClickInterface;
    private ShowPayMenuInterFace showPayMenuInterFace;
    private HorizontalScrollView hsv;
    private ListView lvWriting;
    private WritingListContract.IPresenter mPresenter;
    private CheckBox vChecked;
    private WritingVAdapter adapter;
    /**
     * Card labels; the card index is also the grade index passed to the presenter and saved in
     * selectGrade.
     */
    private String[] grade = {"一年级","二年级","三年级","四年级","五年级","六年级"};
    //选中的是第几个grade
    private int selectGrade;
    /**
     * Per-grade memory of the list's first visible row, one slot per entry of grade.
     */
    private int[] lvFirstPosition = {0,0,0,0,0,0};
    /**
     * Per-grade pixel top of that first row, paired with lvFirstPosition so the list comes back to
     * the same spot.
     */
    private int[] lvOffsetY = {0,0,0,0,0,0};

    public WritingListView(Context context, int grade, TitleClickInterface titleClickInterface, ShowPayMenuInterFace payMenuInterFace) {
        super(context);
        // The constructor takes a 1-based grade and stores a 0-based index: grade 3 gives index 2,
        // which is the card labelled "三年级".
        this.selectGrade = grade - 1;
        this.titleClickInterface = titleClickInterface;
        this.showPayMenuInterFace = payMenuInterFace;
        setBackgroundColor(getResources().getColor(R.color.cc6611));
        initView();
    }

    /**
     * Views are added in this order, and a FrameLayout draws later children on top, so the grade
     * bar image and the card row are drawn over the list.
     */
    private void initView() {
        initTitle();
        initModelWritingList();
        initGrade();
    }

    /**
     * The 88 dp title bar holds a back button that finishes the activity and a centred title image
     * with no click action.
     */
    private void initTitle() {
        RelativeLayout rlTitle = new RelativeLayout(getContext());
        rlTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(),88)));
        rlTitle.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zw_dw));
        addView(rlTitle);
        ImageView ivLeft = new ImageView(getContext());
        ivLeft.setId(R.id.titleleft);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),36), UIUtils.dip2px(getContext(),36));
        layoutParams.topMargin = UIUtils.dip2px(getContext(),33);
        layoutParams.leftMargin = UIUtils.dip2px(getContext(),10);
        ivLeft.setLayoutParams(layoutParams);
        ivLeft.setBackground(BitMapUtils.getDrawable(getContext(),R.mipmap.zw_fh));
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                titleClickInterface.finishActivity();
            }
        });
        rlTitle.addView(ivLeft);
        ImageView ivRight = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),187),UIUtils.dip2px(getContext(),62));
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.topMargin = UIUtils.dip2px(getContext(),25);
        ivRight.setLayoutParams(layoutParams2);
        ivRight.setBackground(BitMapUtils.getDrawable(getContext(),R.mipmap.zw_zwzd));
        rlTitle.addView(ivRight);
    }

    /**
     * The bar image sits 195 dp down and the card row 107 dp down, so the cards overlap the bar;
     * the list starts at 240 dp, below both.
     */
    private void initGrade(){
        ImageView ivYear = new ImageView(getContext());
        ivYear.setScaleType(ImageView.ScaleType.FIT_XY);
        ivYear.setImageDrawable(BitMapUtils.getDrawable(getContext(),R.mipmap.zw_table));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(),55));
        params.topMargin = UIUtils.dip2px(getContext(),195);
        params.leftMargin = UIUtils.dip2px(getContext(),5);
        params.rightMargin = UIUtils.dip2px(getContext(),5);
        if (Constant.isPad(getContext())){
            params.leftMargin = UIUtils.dip2px(getContext(),85);
            params.rightMargin = UIUtils.dip2px(getContext(),85);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ivYear.setLayoutParams(params);
        addView(ivYear);
        //选择年级列表
        hsv = new HorizontalScrollView(getContext());
        LayoutParams hsvLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hsvLayoutParams.topMargin = UIUtils.dip2px(getContext(),107);

        if (Constant.isPad(getContext())){
            hsv.setPadding(UIUtils.dip2px(getContext(),85), 0, UIUtils.dip2px(getContext(),85), 0);
        }
        hsv.setLayoutParams(hsvLayoutParams);
        hsv.setHorizontalScrollBarEnabled(false);
        // Runs once, after the first layout, and then removes itself. When a later grade is
        // selected (index 3 or more, fourth grade up), the row is scrolled to its right end so
        // that card is on screen.
        hsv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        hsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (selectGrade > 2){
                            hsv.fullScroll(View.FOCUS_RIGHT);
                        }
                    }
                });
        addView(hsv);
        LinearLayout llGrade = new LinearLayout(getContext());
        llGrade.setOrientation(LinearLayout.HORIZONTAL);
        llGrade.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // On tablets the row fills the scroll view's width and the cards are centred, inside 85 dp
        // of padding on each side.
        if (Constant.isPad(getContext())) {
            hsv.setFillViewport(true);
            llGrade.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llGrade.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        hsv.addView(llGrade);
        for (int i = 0; i < grade.length; i++) {
            RelativeLayout rlGrade = new RelativeLayout(getContext());
            // Each card is 95 by 108 dp. The first has a 36 dp left margin, the rest 4.5 dp, and
            // the last also gets 36 dp on the right.
            LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(),95),UIUtils.dip2px(getContext(),108));
            if (i == 0){
                rLayoutParams.leftMargin = UIUtils.dip2px(getContext(),36);
            }else{
                rLayoutParams.leftMargin = UIUtils.dip2px(getContext(),4.5f);
            }
            if (i == grade.length - 1){
                rLayoutParams.rightMargin = UIUtils.dip2px(getContext(),36);
            }
            rlGrade.setLayoutParams(rLayoutParams);
            // The tag holds the card index, which the click handler reads back as the new
            // selectGrade.
            rlGrade.setTag(i);
            llGrade.addView(rlGrade);
            LinearLayout llBackground = new LinearLayout(getContext());
            llBackground.setOrientation(LinearLayout.VERTICAL);
            llBackground.setBackground(BitMapUtils.getDrawable(getContext(),R.mipmap.zw_kb));
            // The 82 dp background is aligned right inside the 95 dp card, leaving room on the
            // left for the check box at the bottom corner.
            RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),82),UIUtils.dip2px(getContext(),104));
            bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llBackground.setLayoutParams(bgLayoutParams);
            llBackground.setGravity(Gravity.CENTER_HORIZONTAL);
            llBackground.setPadding(0,0,UIUtils.dip2px(getContext(),14),0);
            rlGrade.addView(llBackground);
            View view2 = new View(getContext());
            view2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(getContext(),32)));
            llBackground.addView(view2);
            TextView tvGrade1 = new TextView(getContext());
            tvGrade1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            tvGrade1.setText("范文精选");
            tvGrade1.setTextColor(getResources().getColor(R.color.a964400));
            tvGrade1.setTextSize(UIUtils.dip2px(getContext(), 5));
            if (Constant.isPad(getContext())) {
                tvGrade1.setTextSize(UIUtils.dip2px(getContext(), 7));
            }
            tvGrade1.getPaint().setFakeBoldText(true);
            llBackground.addView(tvGrade1);
            View view3 = new View(getContext());
            view3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(getContext(),11)));
            llBackground.addView(view3);
            TextView tvGrade2 = new TextView(getContext());
            tvGrade2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvGrade2.setText(grade[i]);
            tvGrade2.setTextColor(getResources().getColor(R.color.a964400));
            tvGrade2.setTextSize(UIUtils.dip2px(getContext(), 4));
            if (Constant.isPad(getContext())) {
                tvGrade2.setTextSize(UIUtils.dip2px(getContext(), 6));
            }
            tvGrade2.getPaint().setFakeBoldText(true);
            llBackground.addView(tvGrade2);
            final CheckBox cbCheck = new CheckBox(getContext());
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),29), UIUtils.dip2px(getContext(),29));
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cbCheck.setLayoutParams(rParams);
            cbCheck.setButtonDrawable(null);
            // The check box only shows the state. It is not clickable itself, so the tap is
            // handled by the card, which sets the check state in code.
            cbCheck.setClickable(false);
            Drawable left = getResources().getDrawable(R.drawable.selector_checkbox_red_white);
            // setCompoundDrawables uses the drawable's own bounds, so the 29 dp square must be set
            // here or the icon would have no size.
            left.setBounds(0,0,UIUtils.dip2px(getContext(),29), UIUtils.dip2px(getContext(),29));
            cbCheck.setCompoundDrawables(left,null,null,null);
            rlGrade.addView(cbCheck);
            rlGrade.setOnClickListener(new OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    // Only one card is checked at a time: the earlier one is cleared before this
                    // one is marked.
                    if (vChecked != null) {
                        vChecked.setChecked(false);
                    }
                    vChecked = cbCheck;
                    vChecked.setChecked(true);
                    // The scroll position is saved under the old grade before selectGrade changes.
                    // If the list has no rows, the offset is stored as 0.
                    lvFirstPosition[selectGrade] = lvWriting.getFirstVisiblePosition();
                    View firstChild = lvWriting.getChildAt(0);
                    lvOffsetY[selectGrade] = firstChild == null ? 0 : firstChild.getTop();
                    selectGrade = (int) v.getTag();
                    // The list is not refilled here; it changes when the presenter calls
                    // loadModelEssay. Tapping the card that is already selected reloads that grade
                    // and returns to the same spot.
                    mPresenter.requestModelEssay(selectGrade);
                }
            });
            // Marks the card for the grade passed to the constructor, so the first click has a
            // previous check to clear.
            if (i == selectGrade) {
                vChecked = cbCheck;
                vChecked.setChecked(true);
            }
        }
    }

    private void initModelWritingList() {
        lvWriting = new ListView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UIUtils.dip2px(getContext(),240);
        params.bottomMargin = UIUtils.dip2px(getContext(),19);
        params.leftMargin = UIUtils.dip2px(getContext(),19);
        params.rightMargin = UIUtils.dip2px(getContext(),19);
        if (Constant.isPad(getContext())){
            params.leftMargin = UIUtils.dip2px(getContext(),110);
            params.rightMargin = UIUtils.dip2px(getContext(),110);
        }
        lvWriting.setLayoutParams(params);
        lvWriting.setDividerHeight(0);
        lvWriting.setSelector(getResources().getDrawable(R.drawable.selector_lvitem_bg_gray_translate));
        lvWriting.setBackground(getResources().getDrawable(R.drawable.border_c5_st_f4b01f_so_ffefa9));
        lvWriting.setPadding(
                UIUtils.dip2px(getContext(),12),
                UIUtils.dip2px(getContext(),2),
                UIUtils.dip2px(getContext(),12),
                UIUtils.dip2px(getContext(),12)
        );
        lvWriting.setVerticalScrollBarEnabled(false);
        addView(lvWriting);
        // The adapter starts with the VIP state at construction; refreshVip later passes it any
        // change.
        adapter = new WritingVAdapter(getContext(),Constant.IsVip);
        lvWriting.setAdapter(adapter);
        lvWriting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without VIP only the first essay opens. Any other row shows the pay menu and
                // starts nothing.
                if(!Constant.IsVip && position != 0){
                    showPayMenuInterFace.showPayMenu();
                }else{
                    Intent intent = new Intent(getContext(), WritingDetailActivity.class);
                    // The extra holds the 0-based grade index, not the 1-based grade the
                    // constructor received.
                    intent.putExtra("grade",selectGrade);
                    intent.putExtra("loadPosition",position);
                    ((Activity)getContext()).startActivityForResult(intent,80);
                }
            }
        });
    }

    @Override
    public void loadModelEssay(List<BeanRespWriting.Writing> writings) {
        adapter.refresh(writings);
        lvWriting.setSelectionFromTop(lvFirstPosition[selectGrade],lvOffsetY[selectGrade]);
    }

    @Override
    public void setPresenter(WritingListContract.IPresenter presenter) {
        // Attaching the presenter also requests the first list for the starting grade, so the
        // presenter must be ready to answer at this point.
        mPresenter = presenter;
        mPresenter.requestModelEssay(selectGrade);
    }

    //vip状态发生变化时
    @Override
    public void refreshVip() {
        // Reads the current VIP flag so the adapter can update its rows without reloading the
        // essays.
        adapter.refreshVip(Constant.IsVip);
    }

    /**
     * Reloads the essays for the grade now selected. setPresenter must have run first.
     */
    public void refreshData(){
        mPresenter.requestModelEssay(selectGrade);
    }
}
