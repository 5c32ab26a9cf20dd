package com.obvovik.chinese.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.view.WritingDetailFView;

/**
 * Shows one writing full-size. setData must be called before onCreateView, which is the only place
 * writing and isLast are read; they are kept in the arguments too, for a page the system makes again.
 */
public class WritingDetailFragment extends Fragment {


    private BeanRespWriting.Writing writing;
    private boolean isLast;

    public void setData(BeanRespWriting.Writing writing, boolean last) {
        this.writing = writing;
        isLast = last;
        Bundle args = new Bundle();
        args.putSerializable("writing", writing);
        args.putBoolean("isLast", last);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (writing == null) {
            writing = (BeanRespWriting.Writing) getArguments().getSerializable("writing");
            isLast = getArguments().getBoolean("isLast");
        }
        // The wrapper lets the detail view take LinearLayout params that fill the page.
        LinearLayout view = new LinearLayout(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WritingDetailFView writingView = new WritingDetailFView(getActivity(), writing, isLast);
        writingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(writingView);
        return view;
    }
}
