/*
 * Shows the pinyin finals in four titled grids stacked in a ScrollView, one grid per array, and
 * plays a cell's sound when it is tapped. onCreateView builds each title and grid and gives each
 * grid a PinyinAdapter with a running start offset. It sets each grid's height so the ScrollView
 * shows every row, and registers one completion listener with VoicePlayer. Every tap and every
 * finished sound resets all four adapters through resetAllAdapter. setHandler must be called
 * before onCreateView, which hands the handler to each adapter.
 */
package com.obvovik.chinese.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.adapter.PinyinAdapter;
import com.obvovik.chinese.interfaces.VoiceCompleteInterface;
import com.obvovik.chinese.utils.VoicePlayer;
import com.obvovik.xxyw.utils.Constant;

public class YunMuFragment extends Fragment {

    /**
     * There are four groups of 6, 9, 5 and 4 items; their lengths also set the adapter offsets
     * below.
     */
    private String[] danYunMu = new String[]{"a 啊", "o 喔", "e 鹅", "i 衣", "u 乌", "ü 鱼"};
    private String[] fuYunMu = new String[]{"ai 矮", "ei 诶", "ui 威", "ao 奥", "ou 欧", "iu 优",
            "ie 耶", "üe 约", "er 耳"};
    private String[] qianBiYunMu = new String[]{"an 安", "en 恩", "in 因", "un 温", "ün 晕"};
    private String[] houBiYunMu = new String[]{"ang 昂", "eng 亨的韵母", "ing 英", "ong 轰的韵母"};

    private PinyinAdapter danAdapter;
    private PinyinAdapter fuAdapter;
    private PinyinAdapter qianAdapter;
    private PinyinAdapter houAdapter;
    private VoicePlayer vp;

    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ScrollView sv = new ScrollView(getActivity());
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setPadding(UIUtils.dip2px(getContext(), 12), 0, UIUtils.dip2px(getContext(), 12), 0);
        sv.addView(ll);

        ll.addView(getGVTitle("单韵母"));
        // Each section runs title, grid, adapter, selector, then setGridViewHeight. The height
        // step must come after setAdapter, because it counts and measures the adapter's items.
        GridView gv = getGridView();
        danAdapter = new PinyinAdapter(getActivity(), danYunMu, 0, mHandler);
        gv.setAdapter(danAdapter);
        gv.setSelector(R.color.al00000000);
        setGridViewHeight(gv);
        ll.addView(gv);

        ll.addView(getGVTitle("复韵母"));
        gv = getGridView();
        // The offset is the number of items in earlier groups: 0 for the first grid, 6 here, then
        // 6 + 9 = 15 and 15 + 5 = 20.
        fuAdapter = new PinyinAdapter(getActivity(), fuYunMu, danYunMu.length, mHandler);
        gv.setAdapter(fuAdapter);
        gv.setSelector(R.color.al00000000);
        setGridViewHeight(gv);
        ll.addView(gv);

        ll.addView(getGVTitle("前鼻韵母"));
        gv = getGridView();
        qianAdapter = new PinyinAdapter(getActivity(), qianBiYunMu, danYunMu.length + fuYunMu.length, mHandler);
        gv.setAdapter(qianAdapter);
        gv.setSelector(R.color.al00000000);
        setGridViewHeight(gv);
        ll.addView(gv);

        ll.addView(getGVTitle("后鼻韵母"));
        gv = getGridView();
        houAdapter = new PinyinAdapter(getActivity(), houBiYunMu, danYunMu.length + fuYunMu.length + qianBiYunMu.length, mHandler);
        gv.setAdapter(houAdapter);
        gv.setSelector(R.color.al00000000);
        setGridViewHeight(gv);
        ll.addView(gv);

        // vp is set after the grid listeners exist; they read it only when a tap happens, after
        // this view is returned.
        vp = VoicePlayer.getInstance();
        vp.addVoiceInterface(voiceCompleteInterface);
        return sv;
    }

    /**
     * Only Complete acts, resetting all four adapters when a sound ends; paused and progress are
     * ignored.
     */
    private VoiceCompleteInterface voiceCompleteInterface = new VoiceCompleteInterface() {
        @Override
        public void Complete(int voice_time) {
            resetAllAdapter();
        }

        @Override
        public void paused(View view) {
        }

        @Override
        public void progress(int progress) {
        }
    };

    /**
     * Every grid's tap calls this too, so a tap in one grid resets the other three adapters as
     * well before play marks the tapped cell.
     */
    private void resetAllAdapter() {
        danAdapter.reset();
        fuAdapter.reset();
        qianAdapter.reset();
        houAdapter.reset();
    }

    private TextView getGVTitle(String text) {
        TextView title = new TextView(getActivity());
        title.setText(text);
        title.setTextSize(UIUtils.dip2px(getContext(), 7));
        title.setTextColor(getResources().getColor(R.color.a303030));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = UIUtils.dip2px(getContext(), 6);
        // On pads the left padding is 77dp, matching the side padding getGridView gives each grid
        // there.
        if (Constant.isPad(getContext())) {
            title.setPadding(UIUtils.dip2px(getContext(), 77), 0, 0, 0);
        }
        title.setLayoutParams(llp);
        return title;
    }

    /**
     * 创建一个韵母列表
     */
    private GridView getGridView() {
        // gridView is final so the listener can read its adapter at tap time. The listener is made
        // before the caller sets the adapter, and the cast needs that adapter to be a
        // PinyinAdapter.
        final GridView gridView = new GridView(getActivity());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT height set here is replaced later by setGridViewHeight; the 10dp
        // margins sit outside that height.
        llp.topMargin = UIUtils.dip2px(getContext(), 10);
        llp.bottomMargin = UIUtils.dip2px(getContext(), 10);
        gridView.setLayoutParams(llp);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(UIUtils.dip2px(getActivity(), 2));
        gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 4));
        if (Constant.isPad(getActivity())) {
            gridView.setPadding(UIUtils.dip2px(getContext(), 77), 0, UIUtils.dip2px(getContext(), 77), 0);
            gridView.setNumColumns(8);
            gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 36));
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String musicName = ((PinyinAdapter) gridView.getAdapter()).getItem(position);
                // An empty item does nothing; otherwise all four adapters are reset, this grid
                // marks the position and hypy/<item>.mp3 plays.
                if (!TextUtils.isEmpty(musicName)) {
                    resetAllAdapter();
                    ((PinyinAdapter) gridView.getAdapter()).play(position);
                    vp.playAsset("hypy/" + musicName + ".mp3");
                }
            }
        });
        return gridView;
    }

    /**
     * 用来解决ScrollView的子控件GridView显示不全的问题
     *
     * @param mListView 要设置高度的GridView
     */
    private void setGridViewHeight(GridView mListView) {
        ListAdapter adapter = mListView.getAdapter();
        int totalHeight = 0;
        // colum must match the 4 or 8 columns that getGridView sets, or the rows are counted
        // wrong.
        int colum = 4;
        if (Constant.isPad(getContext())) {
            colum = 8;
        }
        // The loop steps one row at a time and measures only each row's first cell. With 9 items
        // on a phone, i = 0, 4, 8, which gives three row heights and two vertical spacings; on a
        // pad, i = 0, 8 gives two rows and one spacing.
        for (int i = 0; i < adapter.getCount(); i += colum) {
            if (i != 0) {
                totalHeight += mListView.getVerticalSpacing();
            }
            View listItem = adapter.getView(i, null, mListView);
            // measure(0, 0) passes UNSPECIFIED specs in both directions, so the cell reports its
            // natural size.
            listItem.measure(0, 0);
            // The grid's top and bottom padding is added with every row, not once per grid.
            totalHeight += listItem.getMeasuredHeight() + mListView.getPaddingTop() + mListView.getPaddingBottom();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Only the existing params object is changed, with no requestLayout; this works because it
        // runs before the grid is added to ll.
        params.height = totalHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before vp.onDestroy, so none of the four adapters gets further
        // callbacks.
        vp.removeCompleteInterface(voiceCompleteInterface);
        vp.onDestroy();
    }
}
