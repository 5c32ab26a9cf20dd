/*
 * Common presenter hooks, start and onDestroy, extended by each contract's IPresenter.
 */
package com.obvovik.chinese.base;

public interface BaseIPresenter {
    void start();

    void onDestroy();
}
