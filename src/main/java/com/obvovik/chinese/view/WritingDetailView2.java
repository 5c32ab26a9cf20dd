/*
 * Shows a set of writings one per page, with a title bar above that names the current page and a
 * navigation dialog that jumps between pages. setData must run first: it keeps the list, builds
 * one WritingDetailFragment per writing for the pager, and builds the list view the dialog wraps.
 * The field loadPosition is shared by the pager listener, the dialog's select listener and
 * showNav, so each of them sees the page currently shown. Users without VIP are held to the first
 * writing: dragging away from page 0, or choosing any later entry in the dialog, opens the pay
 * menu instead.
 */
package com.obvovik.chinese.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.adapter.YVPAdapter;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingDetailContract2;
import com.obvovik.chinese.fragment.WritingDetailFragment;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.chinese.view.YViewPager.YViewPager;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.widget.TextListView;

import java.util.ArrayList;
import java.util.List;

public class WritingDetailView2 extends LinearLayout implements WritingDetailContract2.IView {
    /**
     * Only used by refreshData, which passes it to the presenter.
     */
    private int grade;
    /**
     * Index of the page that is shown. It is set by the constructor, by page selection and by the
     * navigation dialog, and it must stay a valid index into writings.
     */
    private int loadPosition;
    private List<BeanRespWriting.Writing> writings;
    private OnlyUpViewPager viewPager;
    private TextView tvTitle;
    private TitleClickInterface titleClickInterface;
    private ShowPayMenuInterFace showPayMenuInterFace;
    private TextListView textListView;
    private AlertDialog textListDialog;
    private WritingDetailContract2.IPresenter mPresenter;
    private FragmentManager fragmentManager;

    public WritingDetailView2(Context context, FragmentManager fragmentManager,int grade,int loadPosition, TitleClickInterface titleClickInterface, ShowPayMenuInterFace showPayMenuInterFace) {
        super(context);
        this.grade = grade;
        this.loadPosition = loadPosition;
        this.titleClickInterface = titleClickInterface;
        this.showPayMenuInterFace = showPayMenuInterFace;
        this.fragmentManager = fragmentManager;
        setBackgroundColor(getResources().getColor(R.color.cc6611));
        initView();
    }

    /**
     * Title bar first, then the pager, so the pager sits below the title in this vertical layout.
     */
    private void initView() {
        setOrientation(VERTICAL);
        initTitle();
        viewPager = new OnlyUpViewPager(getContext());
        viewPager.setId(R.id.viewpager);
        // MATCH_PARENT height in a vertical LinearLayout fills the space left under the title bar,
        // minus the 10 dp margins above and below.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = UIUtils.dip2px(getContext(), 8);
        layoutParams.rightMargin = UIUtils.dip2px(getContext(), 8);
        layoutParams.topMargin = UIUtils.dip2px(getContext(), 10);
        layoutParams.bottomMargin = UIUtils.dip2px(getContext(), 10);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setBackground(getResources().getDrawable(R.drawable.border_c10_ffd_fc6_b50));
        viewPager.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame (and once at rest on the first layout). A non-VIP
                // user dragging past the first page gets the pay menu.
                if(position == 0 && positionOffset > 0 && !Constant.IsVip){
                    showPayMenuInterFace.showPayMenu();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps loadPosition in step with swipes, so the next showNav highlights the page
                // that is really shown.
                loadPosition = position;
                // Relies on setData having stored writings, since pages only exist after it has
                // run.
                tvTitle.setText(writings.get(loadPosition).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addView(viewPager);
    }

    /**
     * Builds an 82 dp bar: a back button on the left that finishes the activity, the title centred
     * and cut to one ellipsized line at 275 dp, and a right button whose click goes to
     * titleClickInterface.
     */
    private void initTitle() {
        RelativeLayout rlTitle = new RelativeLayout(getContext());
        rlTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(),82)));
        rlTitle.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zw2_top));
        addView(rlTitle);
        ImageView ivLeft = new ImageView(getContext());
        ivLeft.setId(R.id.titleleft);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),36), UIUtils.dip2px(getContext(),36));
        layoutParams.topMargin = UIUtils.dip2px(getContext(),30);
        layoutParams.leftMargin = UIUtils.dip2px(getContext(),10);
        ivLeft.setLayoutParams(layoutParams);
        ivLeft.setImageDrawable(BitMapUtils.getDrawable(getContext(),R.mipmap.zw2_fh));
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickInterface.finishActivity();
            }
        });
        rlTitle.addView(ivLeft);
        tvTitle = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.topMargin = UIUtils.dip2px(getContext(),36);
        tvTitle.setLayoutParams(layoutParams1);
        tvTitle.setMaxWidth(UIUtils.dip2px(getContext(),275));
        tvTitle.setTextColor(getResources().getColor(R.color.a743500));
        tvTitle.setTextSize(UIUtils.dip2px(getContext(),8));
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.getPaint().setFakeBoldText(true);
        rlTitle.addView(tvTitle);
        ImageView ivRight = new ImageView(getContext());
        ivRight.setId(R.id.titleright);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),40),UIUtils.dip2px(getContext(),49));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.topMargin = UIUtils.dip2px(getContext(),24);
        layoutParams2.rightMargin = UIUtils.dip2px(getContext(),13);
        ivRight.setLayoutParams(layoutParams2);
        ivRight.setImageDrawable(BitMapUtils.getDrawable(getContext(),R.mipmap.kwyd_ml));
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickInterface.OnClick(v);
            }
        });
        rlTitle.addView(ivRight);
    }

    @Override
    public void setData(List<BeanRespWriting.Writing> writings) {
        this.writings = writings;
        List<TextListView.Text> texts = new ArrayList(writings.size());
        for (BeanRespWriting.Writing writing : writings) {
            texts.add(new TextListView.Text(writing.getTitle(), writing.isFree()));
        }
        textListView = new TextListView(getContext(), texts, textSelectListener);
        // Dropping the old dialog makes the next showNav build a new one around the new text list.
        textListDialog = null;
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < writings.size(); i++) {
            WritingDetailFragment fragment = new WritingDetailFragment();
            BeanRespWriting.Writing writing = writings.get(i);
            // Only the last fragment is flagged true. With 3 writings, indexes 0 and 1 get false
            // and index 2 gets true.
            fragment.setData(writing,i == writings.size() -1?true:false);
            fragments.add(fragment);
        }
        YVPAdapter adapter = new YVPAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // Opens on the entry chosen when the view was built, or the one last shown if data is
        // reloaded.
        viewPager.setCurrentItem(loadPosition);
        tvTitle.setText(writings.get(loadPosition).getTitle());
    }

    /**
     * Runs when an entry in the navigation list is chosen. It returns false when the choice is
     * refused and true when it is accepted. textListDialog is not null here because the list is
     * only shown inside that dialog.
     */
    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            // Without VIP only entry 0 may be opened. Any other choice closes the dialog and opens
            // the pay menu.
            if (!Constant.IsVip && position > 0) {
                textListDialog.dismiss();
                showPayMenuInterFace.showPayMenu();
                return false;
            }
            if (loadPosition != position) {
                // loadPosition is set before the page change, and the pager listener then sets it
                // again and updates the title.
                loadPosition = position;
                viewPager.setCurrentItem(position);
            }
            textListDialog.dismiss();
            return true;
        }
    };

    @Override
    public void showNav() {
        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog).setView(textListView).create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            // The 339 by 440 dp size is applied to the dialog window after show.
            textListDialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 339), UIUtils.dip2px(getContext(), 440));
            textListView.setSelected(loadPosition);
        }
    }

    @Override
    public void setPresenter(WritingDetailContract2.IPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Asks the presenter to load this grade again. setPresenter must have been called first.
     */
    public void refreshData(){
        mPresenter.refreshData(grade);
    }
}
