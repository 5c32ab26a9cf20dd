package com.example.yyfunction.widget.rangSeekBar;

/**
 * Changes of a RangeSeekBar. A single-thumb bar reports its value as left (right equals it).
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
