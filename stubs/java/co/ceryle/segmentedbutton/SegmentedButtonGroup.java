/* Stand-in for the SegmentedButton library (co.ceryle.segmentedbutton): not the vendor's code. A small
 * working segmented control written from the app's callers and layouts. */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of SegmentedButtons of which exactly one is chosen (position 0 at first). Tapping a
 * segment chooses it and tells the listener; setPosition chooses one without telling.
 */
public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    private static final int CHOSEN = 0xff6291dd;
    private static final int TEXT = 0xff6291dd;
    private int position;
    private OnClickedButtonListener listener;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke((int) getResources().getDisplayMetrics().density, CHOSEN);
        frame.setCornerRadius(getResources().getDisplayMetrics().density * 6);
        setBackground(frame);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        final View segment = child;
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = indexOfChild(segment);
                setPosition(p);
                if (listener != null) {
                    listener.onClickedButton(p);
                }
            }
        });
        show();
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
        show();
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean chosen = i == position;
            child.setSelected(chosen);
            child.setBackgroundColor(chosen ? CHOSEN : Color.TRANSPARENT);
            if (child instanceof SegmentedButton) {
                ((SegmentedButton) child).setTextColor(chosen ? Color.WHITE : TEXT);
            }
        }
    }
}
