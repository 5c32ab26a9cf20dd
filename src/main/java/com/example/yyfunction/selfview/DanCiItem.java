/*
 * Shows one single-choice word question as a vertical stack of tappable rows, one per option,
 * built in code and reused from question to question. setData takes a map whose key 1 holds the
 * correct answer and whose keys from 2 upward hold the option texts. InitView grows or trims the
 * rows to fit and marks which row holds the answer. A row tap speaks that row's text and
 * highlights it as the selection; setSubmit then compares the selection with the answer row, shows
 * tick and cross marks and plays a sound.
 */
package com.example.yyfunction.selfview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.utils.SoundPoolUtils;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DanCiItem extends LinearLayout{

    itemClick itemClick;
    Context mContext;

    /**
     * Parallel lists indexed by row: entry i of each list belongs to the same row, so rows are
     * appended to and removed from all four together.
     */
    List<RelativeLayout> lst_layouts = new ArrayList<>();
    List<TextView> lst_texts = new ArrayList<>();
    List<ImageView> lst_images = new ArrayList<>();//状态 标
    List<ImageView> lst_images_end = new ArrayList<>();
    /**
     * The last tapped row, its dot and its end mark are tracked in the *_select fields; the row
     * whose text equals answer is tracked in the *_right fields.
     */
    RelativeLayout layout_select,layout_right;
    ImageView iv1_select,iv2_select,iv1_right,iv2_right;
    String answer;
    /**
     * Checked by every row tap and changed only through setClickAble.
     */
    boolean clickAble = true;
    SpeechSynthesizerPlayer voicePlayer;
    SoundPoolUtils mSoundPoolUtils;
    /**
     * Grows a mark from nothing to full size around its own centre. Its 400 ms duration is set in
     * the constructor, and this one instance is shared by every mark it is set on.
     */
    Animation mAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Clearing iv1_select keeps the next tap from resetting a dot left from the previous question;
     * layout_select and iv2_select keep their old values until a row is tapped.
     */
    public void setData(Map<Integer,String> strarr){
        items = strarr;
        answer = items.get(1);
        iv1_select = null;
        InitView();
    }

    void InitView(){
        // There is one row per map entry beyond three: a map of 6 entries gives cc = 3 rows,
        // showing the texts at keys 2, 3 and 4.
        int c = lst_layouts.size(),cc = items.size() - 3;
        // With fewer than three entries cc is negative, and the max(cc, 0) bound then removes
        // every row.
        if(c > cc){
            // drop the surplus rows from the end
            for(int i = c - 1;i >= Math.max(cc, 0);i--){
                removeView(lst_layouts.get(i));
                lst_layouts.remove(i);
                lst_images.remove(i);
                lst_images_end.remove(i);
                lst_texts.remove(i);
            }
        }else{
            // Rows are only appended, so existing rows and their listeners are reused; going from
            // 2 rows to 4 builds rows 2 and 3.
            for(int i = c;i< cc ;i++){
                AddItem(i);
            }
        }
        // Every row is reset to its unanswered look, since reused rows may still show the previous
        // question's result.
        for(int i = 0;i< lst_layouts.size();i++){
            RelativeLayout layout = lst_layouts.get(i);
            layout.setBackgroundResource(R.drawable.border_c15_solid_cfeefc);
            ImageView iv1 = lst_images.get(i);
            iv1.setBackgroundResource(R.drawable.anniu_normal);
            ImageView iv2 = lst_images_end.get(i);
            iv2.setVisibility(INVISIBLE);

            TextView tv = lst_texts.get(i);
            tv.setText(items.get(i+2));

            // If several options equal the answer, the last one becomes the right row; the *_right
            // fields are assigned only when some row matches.
            if(items.get(i+2).equals(answer)){
                LogUtils.e("==456===" + answer);
                iv2.setBackgroundResource(R.drawable.xzt_dg);
                layout_right = layout;
                iv1_right = iv1;
                iv2_right = iv2;
            }else{
                iv2.setBackgroundResource(R.drawable.xzt_x);
            }
        }
    }
    /**
     * Builds one row: a 58 dp high container with a 14 dp gap above every row except the first,
     * holding a 12 dp dot, the option text and a 23 dp end mark at the right edge. The children
     * get the same ids in every row, which works because Click searches only inside the tapped
     * row.
     */
    void AddItem(int i){
        RelativeLayout layout = new RelativeLayout(mContext);
        lst_layouts.add(layout);
        addView(layout);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext,58));
        if(i!=0){
            lp.topMargin = UIUtils.dp2px(mContext,14);
        }
        layout.setLayoutParams(lp);
        layout.setBackgroundResource(R.drawable.border_c15_solid_cfeefc);
        layout.setOnClickListener(new Click());


        ImageView iv1 = new ImageView(mContext);
        iv1.setId(R.id.index1);
        lst_images.add(iv1);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,12),UIUtils.dp2px(mContext,12));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.leftMargin = UIUtils.dp2px(mContext,17);
        iv1.setLayoutParams(lp1);
        iv1.setBackgroundResource(R.drawable.anniu_normal);
        layout.addView(iv1);

        TextView text = new TextView(mContext);
        text.setId(R.id.index2);
        lst_texts.add(text);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.leftMargin = UIUtils.dp2px(mContext,40);
        text.setLayoutParams(lp2);
        text.setTextColor(getResources().getColor(R.color.a3d4742));
        text.setTextSize(UIUtils.setText(mContext,7));
        // The font is loaded from the assets folder again for each new row.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/arialroundedmtbold.ttf");
        text.setTypeface(typeface);
        layout.addView(text);

        ImageView iv2 = new ImageView(mContext);
        iv2.setId(R.id.index3);
        lst_images_end.add(iv2);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,23),UIUtils.dp2px(mContext,23));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp3.rightMargin = UIUtils.dp2px(mContext,19);
        iv2.setLayoutParams(lp3);
        layout.addView(iv2);
        // The end mark stays hidden until setSubmit shows it.
        iv2.setVisibility(INVISIBLE);
    }

    Map<Integer,String> items;
    /**
     * The speech player is a shared instance got from getInstance, while the sound pool helper is
     * created for this view.
     */
    public DanCiItem(Context context,itemClick _itemClick) {
        super(context);
        mAnimation.setDuration(400);
        setOrientation(LinearLayout.VERTICAL);
        itemClick = _itemClick;
        mContext = context;
        mSoundPoolUtils = new SoundPoolUtils(mContext);
        voicePlayer = SpeechSynthesizerPlayer.getInstance();
    }
    //回调
    public interface itemClick{
        /**
         * Called at the start of each row tap accepted while clickAble is true.
         */
        void click();
        /**
         * Called by setSubmit before any mark is changed.
         */
        void submit();
    }

    /**
     * Expects a row to have been tapped since the last setData, because iv1_select is null until
     * then. The selected row is painted wrong first and the right row after it, so when they are
     * the same row the right look overwrites the wrong one. The two end marks are then compared by
     * identity to pick the sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setSubmit() {
        itemClick.submit();
        layout_select.setBackgroundResource(R.drawable.round_writhe_shape);
        iv1_select.setBackgroundResource(R.drawable.anniu_wrong);
        iv2_select.setBackgroundResource(R.drawable.xzt_x);

        layout_right.setBackgroundResource(R.drawable.round_writhe_shape);
        iv1_right.setBackgroundResource(R.drawable.anniu_right);
        iv2_right.setBackgroundResource(R.drawable.xzt_dg);
        iv2_select.setVisibility(VISIBLE);
        iv2_right.setVisibility(VISIBLE);
        if(iv2_select == iv2_right){
            iv2_right.setAnimation(mAnimation);
            mSoundPoolUtils.playAnswer_right();
        }else{
            mSoundPoolUtils.playAnswer_wrong();
            iv2_right.setAnimation(mAnimation);
            iv2_select.setAnimation(mAnimation);
        }
    }

    class Click implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(clickAble) {
                itemClick.click();
                // Within this class Click is only attached to row containers in AddItem, so the
                // cast holds for those rows.
                RelativeLayout layout = (RelativeLayout)v;
                ImageView iv1 = (ImageView) layout.findViewById(R.id.index1);
                TextView tv = (TextView) layout.findViewById(R.id.index2);
                // This local answer shadows the field: the tapped text is only spoken, and the
                // field keeps the correct answer.
                String answer = tv.getText().toString();
                voicePlayer.play(true, answer);
                iv1.setBackgroundResource(R.drawable.anniu_select);
                layout.setBackgroundResource(R.drawable.round_writhe_shape);
                ImageView iv2 = (ImageView) layout.findViewById(R.id.index3);
                // The previous dot and the previous row's background are reset.
                if (iv1_select != null && iv1_select != iv1) {
                    iv1_select.setBackgroundResource(R.drawable.anniu_normal);
                    layout_select.setBackgroundResource(R.drawable.border_c15_solid_cfeefc);
                }
                // Tapping the same row again just re-selects it; the newest row becomes the
                // selection that setSubmit judges.
                layout_select = layout;
                iv1_select = iv1;
                iv2_select = iv2;

            }
        }
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }
}
