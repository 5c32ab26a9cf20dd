package com.example.yyfunction.adapter;

import android.view.View;

/**
 * A tapped row of a RecyclerViewAdapter: the view, the row's data and its position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
