/*
 * Draws a circular progress ring with the percentage as bold text in its centre. onDraw rotates
 * the canvas so the arc starts at the top, sweeps it in proportion to progress out of max, then
 * centres the text using its measured bounds. setProgress caps the value at 100 and requests a
 * redraw from any thread. setTotalProgress animates from 0 up to a target on a background thread,
 * and each newer call makes the older thread stop.
 */
package com.pridero.library2019.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pridero.library2019.utils.UIUtils;

/**
 * 圆形进度条，中间显示百分比
 */
public class ProgressView extends View {
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();
    /**
     * Denominator for the sweep angle; setProgress caps progress at 100, which matches it.
     */
    private int max = 100;
    private String count = "100";
    /**
     * Ring stroke width in pixels; only the two-argument constructor, used when inflating from
     * XML, replaces the default 14 with 7 dp.
     */
    private int roundwidth = 14;
    /**
     *  当前进度
     */
    private int progress = 0;
    private Context mContext;

    public ProgressView(Context context) {
        super(context, null);
        mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;

        roundwidth = UIUtils.dp2px(context, 7);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        // Half the width serves as both centre coordinates, so the ring assumes a square view.
        int x = getMeasuredWidth() / 2;
        // Rotating 270 degrees about the centre moves angle 0 from three o'clock to twelve
        // o'clock, so the arc grows clockwise from the top.
        canvas.rotate(270, x, x);

        // Pulls the radius in by half the stroke so the ring's outer edge touches the view bounds:
        // a 200 px view with a 14 px stroke gives radius 93.
        int radius = x - roundwidth / 2;

        RectF oval;// 外方形轮廓
        // float startAngle //起始角度
        // float sweepAngle//扫过的角度
        // Paint paint绘制弧线的画笔，这里是自定义了一个画笔
        // useCenter//如果传了true，则画arc的时候将中间点与弧的两边连上，若是false，则只是画弧。
        paint1.setAntiAlias(true);
        paint1.setColor(Color.parseColor("#bfbfbf"));
        paint1.setStrokeWidth(roundwidth);
        paint1.setStyle(Paint.Style.STROKE);
        oval = new RectF(x - radius, x - radius, x + radius, x + radius);
        // Integer math multiplies first: progress 25 gives 360*25/100 = 90 degrees.
        int sweepAngle = 360 * progress / max;
        canvas.drawArc(oval, 0, sweepAngle, false, paint1);
        // Restored before the text is drawn so the percentage appears upright.
        canvas.restore();

        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        paint2.setColor(Color.parseColor("#303030"));
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(0);
        paint2.setTextSize(UIUtils.dp2px(mContext,20));

        Rect rect = new Rect();
        String text = progress + "%";

        compatRect(rect, text);

        // Centres the text from its measured bounds, shifted 4 px left; adding half the text
        // height to the centre places the baseline so the glyphs sit about mid-ring.
        int xPos = (x - rect.width() / 2) - 4;
        int yPos = (x + rect.height() / 2);

        canvas.drawText(text, xPos, yPos, paint2);

    }

    private void compatRect(Rect rect, String text) {
        paint2.getTextBounds(text, 0, text.length(), rect);
    }

    /**
     * Target of the current animation, read by the runnable on its own thread.
     */
    int totalProgress;

    public void setProgress(int progress) {
        this.progress = progress;
        // Capped so the sweep never exceeds a full circle.
        if (this.progress > 100) {
            this.progress = 100;
        }
        // postInvalidate lets the animation thread request a redraw without touching the view from
        // off the UI thread.
        postInvalidate();
    }

    public void setCount(String count) {
        this.count = count;
        postInvalidate();
    }

    /**
     * The only thread allowed to advance progress; older threads compare themselves against it and
     * exit.
     */
    private Thread animThread;

    public synchronized void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        // Each call starts a new thread that counts from 0 up to totalProgress inclusive, 50 ms
        // per step. For example, 80 gives 81 steps, about 4 s. A previous thread is stopped.
        if (animThread != null) {
            // Interrupting wakes the old thread from its sleep; if it is running instead, the
            // identity check in the runnable stops it.
            animThread.interrupt();
        }
        animThread = new Thread(runnable);
        animThread.start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                for (int i = 0; i <= totalProgress; i++) {
                    synchronized (ProgressView.this) {
                        // Checked under the same lock that setTotalProgress holds while swapping
                        // animThread, so a replaced thread exits before it can set another value.
                        if (Thread.currentThread() != animThread) {
                            return;
                        }
                        setProgress(i);
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
}
