/*
 * A ViewPager that pages vertically. Touch events are remapped so that vertical drags drive the
 * pager's horizontal paging logic. A page transformer cancels the horizontal slide and moves pages
 * vertically instead. The pager also sizes its own width to the current page's fragment view and
 * keeps that width in a field, which resetWidth later writes into the layout params.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //这个transformer是必须设置的
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 在拦截和获取消息的时候，将x和y反过来（交换），
     * 这样就能把竖直方向的滑动转用到水平方向了
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled into the other axis's range. With width 400 and height 800, a
        // touch at (300, 200) becomes (100, 600), and swapping again gives (300, 200) back, which
        // is what lets onInterceptTouchEvent restore the event. The event object itself is changed
        // in place.
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);//return touch coordinates to original reference frame for any child views
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {

            // position is 0 for the shown page and ±1 for its neighbours. At 0.5 the page gets
            // translationX of -0.5×width, undoing the pager's own slide, and translationY of
            // 0.5×height, so it moves down instead.
            if (position < -1) {
                //完全移出的page隐藏
                page.setAlpha(0);
            } else if (position <= 1) {
                //跟随pager的动画
                page.setAlpha(1);
                //抵消默认的水平滑动
                page.setTranslationX(page.getWidth() * -position);
                //按位置纵向平移
                float yPosition = position * page.getHeight();
                page.setTranslationY(yPosition);
            } else {
                page.setAlpha(0);
            }
        }
    }

    /**
     * Last width computed by onMeasure; resetWidth applies it, so it only holds a real value after
     * a measure pass.
     */
    int width = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.EXACTLY;
        int currentItem = getCurrentItem();
        width=0;
        if(getAdapter()!=null && getAdapter().getCount()>0){
            // The adapter must return a Fragment here, or the cast throws. makeMeasureSpec(0,0) is
            // an UNSPECIFIED spec, so the page reports its natural width, which becomes the
            // pager's exact width. If the fragment has no view yet, the width stays 0.
            Fragment fragment = (Fragment) getAdapter().instantiateItem(this, currentItem);
            View fragmentView = fragment.getView();
            if(fragmentView!=null){
                fragmentView.measure(MeasureSpec.makeMeasureSpec(0,0),heightMeasureSpec);
                width = fragmentView.getMeasuredWidth();
            }
            int widthSpec=MeasureSpec.makeMeasureSpec(width,mode);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void resetWidth(int tabs) {
        // Does nothing until the pager has more children than tabs. The parent must hand out
        // LinearLayout.LayoutParams, or the cast throws.
        if(getChildCount()<=tabs){
            return ;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if(layoutParams==null){
            layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        }else {
            layoutParams.width = width;
        }
        setLayoutParams(layoutParams);
    }
}
