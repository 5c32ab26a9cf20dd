package com.example.yyfunction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yyfunction.bean.StickyHeadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sticky-header entities: each row's view type is its entity's item type, its layout
 * comes from getItemLayoutId, and a tap reports the row's data and position.
 *
 * @param <T> the data of a row
 * @param <E> the entity that carries it
 */
public abstract class RecyclerViewAdapter<T, E extends StickyHeadEntity<T>> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected List<E> mData = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;

    public RecyclerViewAdapter(List<E> data) {
        if (data != null) {
            mData = data;
        }
    }

    public void setData(List<E> data) {
        mData = data == null ? new ArrayList<E>() : data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public abstract int getItemLayoutId(int viewType);

    /**
     * Fills the row at position (an index of the data) of the given view type.
     */
    public abstract void bindData(RecyclerViewHolder holder, int viewType, int position, T item);

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final E entity = mData.get(position);
        bindData(holder, getItemViewType(position), position, entity.getData());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, mData.get(pos).getData(), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
