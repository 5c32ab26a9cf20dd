/*
 * Backs a list of pinyin rows from a string array: an entry with exactly two space-separated parts
 * becomes a PinyinPronunciation row, and any other entry becomes an empty LinearLayout of the same
 * height. A map keyed by entry text records which rows are marked as playing; play(i) sets one
 * mark, reset() clears them all, and both redraw the list. For a marked row getView posts a
 * delayed Message to the supplied Handler, with what set to the position and obj set to the row's
 * play icon; for an unmarked row it removes any pending message for that position and shows a
 * static icon.
 */
package com.obvovik.chinese.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.view.PinyinPronunciation;
import com.obvovik.xxyw.utils.Constant;

import java.util.HashMap;
import java.util.Map;

public class PinyinAdapter extends BaseAdapter {
    private Context context;
    private String[] pinyin;
    /**
     * Keyed by entry text, not position, so duplicate entries share one flag, and marking one
     * marks every row with the same string.
     */
    private Map<String, Boolean> pinyinMap;
    /**
     * Offsets the color cycle: a row uses color (start + position) modulo the color array length.
     */
    private int start;
    private Handler mHandler;

    public PinyinAdapter(Context context, String[] pinyin, int start, Handler handler) {
        this.context = context;
        pinyinMap = new HashMap<>();
        for (String str : pinyin) {
            pinyinMap.put(str, false);
        }
        this.pinyin = pinyin;
        this.start = start;
        this.mHandler = handler;
    }

    public void reset() {
        for (String str : pinyinMap.keySet()) {
            pinyinMap.put(str, false);
        }
        this.notifyDataSetChanged();
    }


    public void play(int i) {
        // Only sets this flag; other marks stay set until reset, so several rows can be marked at
        // once.
        pinyinMap.put(pinyin[i], true);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pinyin.length;
    }

    @Override
    public String getItem(int position) {
        // Returns the first space-separated part, or "" for an empty entry; for example "a b"
        // gives "a".
        return "".equals(pinyin[position]) ? "" : pinyin[position].split(" ")[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types keep recycling from handing a LinearLayout to a PinyinPronunciation row or
     * the reverse; the cast in getView depends on this.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means exactly two parts: "x y" gives 0, while "x", "x y z" and "" (which splits
        // to one part) give 1.
        return pinyin[position].split(" ").length == 2 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String[] piny = pinyin[position].split(" ");
        if (piny.length == 2) {
            PinyinPronunciation pinyinPronunciation;
            if (convertView == null) {
                pinyinPronunciation = new PinyinPronunciation(context);
                // Rows are 65 dp tall on phones and 80 dp on tablets, the same heights as the
                // non-pinyin rows.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 65));
                if (Constant.isPad(context))
                    params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 80));
                pinyinPronunciation.setLayoutParams(params);
                convertView = pinyinPronunciation;
            }
            pinyinPronunciation = (PinyinPronunciation) convertView;
            // The color index wraps: with start 3, position 4 and 5 colors, (3 + 4) % 5 = 2; the
            // TypedArray is recycled right after the color is read.
            TypedArray colors = context.getResources().obtainTypedArray(R.array.pinyintools);
            pinyinPronunciation.setContent(piny[0], piny[1], colors.getColor((start + position) % colors.length(), 0));
            colors.recycle();
            final ImageView icon = (ImageView) pinyinPronunciation.findViewById(R.id.pinyintool_playstateicon);
            // Every entry was put into the map in the constructor, so the lookup for an array
            // entry always finds a value to unbox.
            if (pinyinMap.get(pinyin[position])) {
                pinyinPronunciation.setActivated(true);
                // Removing a pending message with the same what first leaves at most one delayed
                // message per position from this code.
                if (mHandler.hasMessages(position)) {
                    mHandler.removeMessages(position);
                }
                final Message msg = Message.obtain();
                msg.what = position;
                msg.arg1 = 0;
                msg.obj = icon;
                // After 200 ms the Handler receives the icon view with arg1 set to 0.
                mHandler.sendMessageDelayed(msg, 200);
            } else {
                pinyinPronunciation.setActivated(false);
                // An unmarked row cancels any delayed message still queued for its position before
                // resetting the icon.
                if (mHandler.hasMessages(position)) {
                    mHandler.removeMessages(position);
                }
                icon.setBackground(BitMapUtils.getDrawable(context, R.mipmap.sz_play3));
            }
        } else {
            LinearLayout linearLayout;
            if (convertView == null) {
                linearLayout = new LinearLayout(context);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 65));
                if (Constant.isPad(context))
                    layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 80));
                linearLayout.setLayoutParams(layoutParams);
                convertView = linearLayout;
            }
        }

        return convertView;
    }
}
