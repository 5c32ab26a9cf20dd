/*
 * Shows the pinyin initials in a PinyinAdapter grid and plays a cell's sound when it is tapped.
 * onCreate picks the array for the device, and onCreateView builds the grid, adapter and tap
 * listener and registers a completion listener with VoicePlayer; onDestroy removes that listener.
 * setHandler must be called before onCreateView, because the handler is handed to the adapter only
 * there.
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

public class ShengMuFragment extends Fragment {

    /**
     * Phone layout for 4 columns, where each empty string fills out a row: the rows are b p m f, d
     * t n l, g k h blank, j q x blank, z c s r, zh ch sh blank, y w.
     */
    private String[] shengmu = new String[]{"b 播", "p 坡", "m 摸", "f 佛", "d 得",
            "t 特", "n 呢", "l 乐", "g 哥", "k 科",
            "h 喝", "", "j 鸡", "q 气", "x 西",
            "", "z 字", "c 刺", "s 丝", "r 日",
            "zh 知", "ch 吃", "sh 狮", "", "y 衣", "w 乌"};

    private GridView gridView;
    private PinyinAdapter adapter;
    private VoicePlayer vp;

    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constant.isPad(getContext())) {
            // Pad layout for the 8 columns set in onCreateView: blanks at indices 14-15, 20-23 and
            // 27-31 make z, zh and y start rows 2, 3 and 4. It has to be chosen here, before
            // onCreateView hands the array to the adapter.
            shengmu = new String[]{"b 播", "p 坡", "m 摸", "f 佛", "d 得",
                    "t 特", "n 呢", "l 乐", "g 哥", "k 科",
                    "h 喝", "j 鸡", "q 气", "x 西",
                    "", "", "z 字", "c 刺", "s 丝", "r 日",
                    "", "", "", "", "zh 知", "ch 吃", "sh 狮",
                    "", "", "", "", "", "y 衣", "w 乌"};
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setPadding(UIUtils.dip2px(getActivity(), 12), UIUtils.dip2px(getActivity(), 7), UIUtils.dip2px(getActivity(), 12), UIUtils.dip2px(getActivity(), 10));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(UIUtils.dip2px(getActivity(), 2));
        gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 4));
        if (Constant.isPad(getActivity())) {
            gridView.setPadding(UIUtils.dip2px(getContext(), 77), 0, UIUtils.dip2px(getContext(), 77), UIUtils.dip2px(getContext(), 4));
            gridView.setNumColumns(8);
            gridView.setVerticalSpacing(UIUtils.dip2px(getActivity(), 36));
        }
        gridView.setLayoutParams(llp);
        // The adapter is built with whatever mHandler holds at this moment; a handler set later
        // does not reach it.
        adapter = new PinyinAdapter(getActivity(), shengmu, 0, mHandler);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.al00000000);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String musicName = adapter.getItem(position);
                // For a non-empty item, the adapter is reset, play marks this position and the
                // asset hypy/<item>.mp3 plays; an empty item does nothing.
                if (!TextUtils.isEmpty(musicName)) {
                    adapter.reset();
                    adapter.play(position);
                    vp.playAsset("hypy/" + musicName + ".mp3");
                }
            }
        });
        // vp is assigned after the listener is set, which works because the listener reads vp only
        // when a tap happens, after this view is returned.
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
