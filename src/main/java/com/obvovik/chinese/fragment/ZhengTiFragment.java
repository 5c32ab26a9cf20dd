/*
 * Shows the whole-syllable pinyin items in one PinyinAdapter grid and plays a cell's sound when it
 * is tapped. onCreateView builds the grid and adapter, sets the tap listener and registers a
 * completion listener with VoicePlayer; onDestroy removes it. setHandler must be called before
 * onCreateView, which hands the handler to the adapter.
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

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.adapter.PinyinAdapter;
import com.obvovik.chinese.interfaces.VoiceCompleteInterface;
import com.obvovik.chinese.utils.VoicePlayer;
import com.obvovik.xxyw.utils.Constant;

public class ZhengTiFragment extends Fragment {

    /**
     * There are 16 items with no blanks: 4 full rows on a phone with 4 columns, 2 full rows on a
     * pad with 8.
     */
    private String[] zhengTi = new String[]{"zhi 织", "chi 吃", "shi 狮", "ri 日", "zi 字", "ci 刺",
            "si 丝", "wu 乌", "yi 衣", "yu 鱼", "ye 椰", "yue 月", "yuan 元", "yin 音",
            "yun 云", "ying 鹰"};

    private GridView gridView;
    private PinyinAdapter adapter;
    private VoicePlayer vp;

    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        // This phone padding is replaced on pads, where the top and bottom padding become 0 and
        // the sides become 77dp.
        gridView.setPadding(UIUtils.dip2px(getActivity(), 12), UIUtils.dip2px(getActivity(), 7), UIUtils.dip2px(getActivity(), 12), UIUtils.dip2px(getActivity(), 10));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(llp);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(UIUtils.dip2px(getActivity(), 2));
        gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 4));
        if (Constant.isPad(getActivity())) {
            gridView.setPadding(UIUtils.dip2px(getContext(), 77), 0, UIUtils.dip2px(getContext(), 77), 0);
            gridView.setNumColumns(8);
            gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 36));
        }
        // The adapter is built with whatever mHandler holds at this moment; a handler set later
        // does not reach it.
        adapter = new PinyinAdapter(getActivity(), zhengTi, 0, mHandler);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.al00000000);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String musicName = adapter.getItem(position);
                if (!TextUtils.isEmpty(musicName)) {
                    // Reset and play use the tapped position, so the cell is marked even when the
                    // file name is changed below.
                    adapter.reset();
                    adapter.play(position);
                    // Three names use another file: yi plays hypy/i.mp3, wu plays hypy/u.mp3 and
                    // yu plays hypy/ü.mp3; every other item plays hypy/<item>.mp3.
                    if ("yi".equals(musicName)) {
                        musicName = "i";
                    } else if ("wu".equals(musicName)) {
                        musicName = "u";
                    } else if ("yu".equals(musicName)) {
                        musicName = "ü";
                    }
                    vp.playAsset("hypy/" + musicName + ".mp3");
                }
            }
        });
        // vp is assigned after the listener is set, which works because the listener reads vp only
        // when a tap happens.
        vp = VoicePlayer.getInstance();
        vp.addVoiceInterface(voiceCompleteInterface);
        return gridView;
    }

    /**
     * Only Complete acts: when a sound ends the adapter is reset. paused and progress are ignored.
     */
    private VoiceCompleteInterface voiceCompleteInterface = new VoiceCompleteInterface() {
        @Override
        public void Complete(int voice_time) {
            adapter.reset();
        }

        @Override
        public void paused(View view) {
        }

        @Override
        public void progress(int progress) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before vp.onDestroy, so this fragment's adapter gets no further
        // completion callbacks.
        vp.removeCompleteInterface(voiceCompleteInterface);
        vp.onDestroy();
    }
}
