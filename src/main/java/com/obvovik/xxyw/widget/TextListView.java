/*
 * Builds a rounded white panel with a fixed "目录" header and a scrolling column of rows, one per
 * Text, in list order. Each row carries its list index as its tag. A tap passes that index to the
 * TextSelectListener and highlights the row only when the listener returns true. setSelected
 * recolours every row and scrolls the chosen one into view. The constructor ends with none
 * highlighted.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue list shown in a dialog: a title and one row a lesson, each with its name and a tag
 * (免费 for a free lesson, VIP otherwise). The current lesson is highlighted. A tap asks the
 * listener; when it accepts, the tapped row becomes the highlighted one.
 */
public class TextListView extends LinearLayout {

    public interface TextSelectListener {
        /**
         * @return false when the choice was refused (for example the pay box was shown instead)
         */
        boolean onTextSelect(int position);
    }

    /**
     * Plain data, read only while the rows are built.
     */
    public static class Text {
        private String name;
        private boolean isFree;

        public Text(String name, boolean isFree) {
            this.name = name;
            this.isFree = isFree;
        }
    }

    private final TextSelectListener listener;
    private final ScrollView scrollView;
    /**
     * names.get(i) and rows.get(i) belong to the same entry i. setSelected reads both with one
     * index, so they must always grow together.
     */
    private final List<TextView> names = new ArrayList<>();
    private final List<LinearLayout> rows = new ArrayList<>();

    public TextListView(Context context, List<Text> texts, TextSelectListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.border_c6_solid_ffffff));

        TextView title = new TextView(context);
        title.setText("目录");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(getResources().getColor(R.color.a35a6f2));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.getPaint().setFakeBoldText(true);
        title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 52)));
        addView(title);

        scrollView = new ScrollView(context);
        // Height 0 with weight 1 gives the scroller all the height left under the 52dp title. A
        // long list then scrolls inside the panel.
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scrollView.addView(list);

        for (int i = 0; i < texts.size(); i++) {
            Text text = texts.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(UIUtils.dip2px(context, 20), 0, UIUtils.dip2px(context, 16), 0);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 48)));
            // The row's list index is stored as an Integer and cast back in rowClick. Rows are
            // never reordered, so the tag stays equal to the position in texts.
            row.setTag(i);
            row.setOnClickListener(rowClick);
            list.addView(row);

            TextView name = new TextView(context);
            // Width 0 with weight 1 gives the name whatever width the tag leaves, which keeps the
            // tag at the right edge.
            name.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            name.setSingleLine(true);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            name.setText(text.name);
            row.addView(name);

            TextView tag = new TextView(context);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tag.setPadding(UIUtils.dip2px(context, 6), UIUtils.dip2px(context, 2), UIUtils.dip2px(context, 6), UIUtils.dip2px(context, 2));
            tag.setTextColor(getResources().getColor(R.color.ffffff));
            tag.setBackgroundColor(getResources().getColor(text.isFree ? R.color.a35a6f2 : R.color.ff3d0c));
            tag.setText(text.isFree ? "免费" : "VIP");
            row.addView(tag);

            names.add(name);
            rows.add(row);
        }
        // -1 matches no row, so every row starts plain and no scroll is posted.
        setSelected(-1);
    }

    /**
     * Highlights the entry at position (none for an index outside the list) and scrolls it into
     * view.
     */
    public void setSelected(int position) {
        for (int i = 0; i < rows.size(); i++) {
            // Every row is repainted, so the one highlighted before loses its colours without
            // being tracked.
            boolean selected = i == position;
            rows.get(i).setBackgroundColor(selected ? getResources().getColor(R.color.eff9ff) : Color.TRANSPARENT);
            names.get(i).setTextColor(getResources().getColor(selected ? R.color.a35a6f2 : R.color.a505050));
        }
        // An index outside the list, e.g. -1 or rows.size(), only clears the highlight.
        if (position >= 0 && position < rows.size()) {
            final View row = rows.get(position);
            // Posted because row.getTop() is 0 until the list has been laid out. Run after layout,
            // it gives the real offset. With 48dp rows, row 5 sits 240dp down.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, row.getTop());
                }
            });
        }
    }

    private OnClickListener rowClick = new OnClickListener() {
        @Override
        @SingleClick
        public void onClick(View v) {
            int position = (int) v.getTag();
            // When the listener returns false, the old highlight stays as it was.
            if (listener.onTextSelect(position)) {
                setSelected(position);
            }
        }
    };
}
