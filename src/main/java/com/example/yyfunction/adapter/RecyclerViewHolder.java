/*
 * Binds one RecyclerView row's views by id and keeps each looked-up view in a SparseArray, so
 * findViewById runs once per id for the life of this holder even as the row is rebound. Every
 * setter returns the holder so calls can be chained.
 */
package com.example.yyfunction.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a RecyclerViewAdapter row with setters by view id (views are looked up once).
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // An id not yet seen gives null here, and the view is looked up and stored.
        View v = views.get(id);
        if (v == null) {
            // If the row has no view with this id, null is stored, so the lookup repeats on the
            // next call.
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked: asking for a TextView on an id that holds another view type fails
        // with ClassCastException where the result is assigned.
        return (V) v;
    }

    public RecyclerViewHolder setText(int id, String text) {
        TextView tv = view(id);
        tv.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int id, int color) {
        TextView tv = view(id);
        tv.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int id, int resId) {
        view(id).setBackgroundResource(resId);
        return this;
    }

    /**
     * true hides the view (keeping its room), false shows it.
     */
    public RecyclerViewHolder setViewInvisible(int id, boolean invisible) {
        view(id).setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public RecyclerViewHolder setTypeface(Typeface typeface, int... ids) {
        // With no ids the loop does nothing.
        for (int id : ids) {
            TextView tv = view(id);
            tv.setTypeface(typeface);
        }
        return this;
    }
}
