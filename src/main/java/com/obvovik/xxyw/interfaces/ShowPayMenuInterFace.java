package com.obvovik.xxyw.interfaces;

/**
 * Asks the screen that owns the pay box to open it (a view refused a choice to a non-VIP).
 */
public interface ShowPayMenuInterFace {
    void showPayMenu();
}
