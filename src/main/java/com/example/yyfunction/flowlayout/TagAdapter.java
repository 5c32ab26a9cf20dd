package com.example.yyfunction.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The tag adapter of com.example.xxviedo.flowlayout for the English panel: getView receives the
 * English TagFlowLayout as a FlowLayout of this package.
 */
public abstract class TagAdapter<T> extends com.example.xxviedo.flowlayout.TagAdapter<T> {

    public TagAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public final View getView(com.example.xxviedo.flowlayout.FlowLayout parent, int position, T t) {
        return getView(parent instanceof FlowLayout ? (FlowLayout) parent : null, position, t);
    }

    /**
     * The view of the tag at position; parent is the layout it goes into (null when that is not
     * an English TagFlowLayout).
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
