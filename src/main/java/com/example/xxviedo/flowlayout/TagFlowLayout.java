/*
 * Builds one child view per adapter item and keeps the children's selected state in step with the
 * adapter's selection set. setAdapter registers this layout as the adapter's listener, so
 * setSelectedList redraws at once. A tap goes through doSelect, which updates the set and redraws,
 * and then reaches the tap listener. Selection is read by child index, so child i must be item i.
 */
package com.example.xxviedo.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow of tags from a TagAdapter with single choice: tapping a tag selects it and drops the
 * previous one, tapping the selected tag unselects it; then the click listener is told. The
 * selection is shown through the tag views' selected state (their selectors).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // This registration comes before the views are built, so later notifyDataChanged calls
        // from the adapter reach this layout.
        mTagAdapter.setOnDataChangedListener(this);
        // Clearing the views of any earlier adapter keeps child i matched to item i.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(position);
                    if (mOnTagClickListener != null) {
                        // The listener's boolean result is ignored, and the selection has already
                        // changed by the time it runs.
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        showSelection();
    }

    private void doSelect(int position) {
        if (mTagAdapter.isSelected(position)) {
            mTagAdapter.setSelected(position, false);
        } else {
            // Clearing the whole set makes the tapped tag the only selection, even if
            // setSelectedList had chosen several.
            mTagAdapter.getPreCheckedList().clear();
            mTagAdapter.setSelected(position, true);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mTagAdapter.isSelected(i));
        }
    }

    @Override
    public void onChanged() {
        showSelection();
    }
}
