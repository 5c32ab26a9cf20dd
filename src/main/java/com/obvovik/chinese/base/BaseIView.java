/*
 * Views receive their presenter type T through setPresenter and expose getContext.
 */
package com.obvovik.chinese.base;

import android.content.Context;

public interface BaseIView<T> {
    void setPresenter(T presenter);

    Context getContext();
}
