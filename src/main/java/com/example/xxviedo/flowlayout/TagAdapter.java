package com.example.xxviedo.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and holds which tags are selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view of the tag at position; parent is the layout it goes into (may be null). */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects exactly these positions and shows it at once when the adapter is attached. */
    public void setSelectedList(int... positions) {
        mSelected.clear();
        if (positions != null) {
            for (int p : positions) {
                mSelected.add(p);
            }
        }
        notifyDataChanged();
    }

    public Set<Integer> getPreCheckedList() {
        return mSelected;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    void setSelected(int position, boolean selected) {
        if (selected) {
            mSelected.add(position);
        } else {
            mSelected.remove(position);
        }
    }
}
