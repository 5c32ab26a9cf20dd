/* Stand-in for the SegmentedButton library (co.ceryle.segmentedbutton): not the vendor's code. A small
 * working segmented control written from the app's callers and layouts. */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** One segment of a SegmentedButtonGroup: a label (android:text). */
public class SegmentedButton extends TextView {

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (getResources().getDisplayMetrics().density * 6);
        setPadding(pad, pad, pad, pad);
    }
}
