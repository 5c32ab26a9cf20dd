/*
 * Draws parsed article text by hand onto a custom Android View. setContent parses a string with
 * ReadTextUtil into ArticleBean objects, flags a redraw and invalidates. onDraw then walks the
 * articles in order. For each one it calls setFormotData to size the paints and spacing, then
 * drawText draws the optional title, the body sections and the note sections, each helper taking
 * and returning a vertical cursor. Characters are placed one by one with explicit wrapping against
 * the cached view width. The final height is written into the view's bottom and, once per
 * setContent, reported through LoadCallBack.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.xxyw.bean.ArticleBean;
import com.obvovik.xxyw.bean.ArticleWordBean;
import com.obvovik.xxyw.bean.SectionBean;
import com.obvovik.xxyw.utils.ReadTextUtil;
import com.obvovik.xxyw.widget.showtextview.TextFormat;

import java.util.List;

public class ShowModelView extends View {

    private Paint titleTextPaint;//标题笔刷
    private Paint titleNoteNumberPaint;//标题笔记序号笔刷
    private Paint commonTextPaint;//普通正文字笔刷
    private Paint boldTextPaint;//加粗字笔刷
    private Paint asidePaint;//旁批笔刷
    private Paint pinyinPaint;//拼音笔刷
    private Paint notePaint;//笔记笔刷
    private Paint noteNumberPaint;//笔记数字笔刷
    private Paint septalLinePaint;  //分隔线笔刷

    /**
     * View width in pixels, read from getMeasuredWidth on the first onDraw and only while still 0.
     * All centering and wrapping decisions use it.
     */
    private int width = 0;

    private List<ArticleBean> articles;
    /**
     * The article being drawn. It is shared state read by setFormotData, drawTitle and
     * drawSection, so onDraw must assign it before calling them.
     */
    private ArticleBean curTextBean;

    /**
     * The spacing fields below are pixel values that setFormotData overwrites for every article
     * before it is drawn.
     */
    private float topDistance;//顶部间距
    private float lineDistance;//行距
    private float wordDistance;//字间距
    private float pyHeight;//拼音行的高度
    private float pyWordDistance;//拼音行和上一行的间距
    private float titleTextDistance;//标题和正文的间距
    private float titleWordDistance;//标题字间距
    private float noteWordHeightDifference;//笔记编号和正文得高度差
    private float noteWordDistance;//笔记字间距
    private float paragraphSpacing;//每一小段间距
    private float titleLineDistance;//标题行间距
    private float noteLineDistance;//笔记行间距

    /**
     * Set by setContent and cleared in onDraw after the callback fires, so loadOver runs once per
     * new content rather than on every redraw.
     */
    private boolean reDraw = false;

    public void setLoadCallBack(LoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    private LoadCallBack loadCallBack;

    /**
     * Receives the final pixel height computed in onDraw.
     */
    public interface LoadCallBack {
        void loadOver(int Height);
    }

    public ShowModelView(Context context) {
        this(context, null);
    }

    public ShowModelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here. init only creates the paints, and most text sizes are
     * applied later per article.
     */
    public ShowModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only titleNoteNumberPaint, notePaint and noteNumberPaint get fixed text sizes here. The
     * title, body, aside and pinyin sizes depend on each article's format and are set in
     * setFormotData.
     */
    private void init() {
        titleTextPaint = new Paint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(getContext().getResources().getColor(R.color.a303030));
        titleTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //标题笔记序号笔刷
        titleNoteNumberPaint = new Paint();
        titleNoteNumberPaint.setAntiAlias(true);
        titleNoteNumberPaint.setColor(getContext().getResources().getColor(R.color.a303030));
        titleNoteNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleNoteNumberPaint.setTextSize(UIUtils.dip2px(getContext(), 12));


        commonTextPaint = new Paint();
        commonTextPaint.setAntiAlias(true);
        commonTextPaint.setStrokeWidth(0.1f);
        commonTextPaint.setColor(getContext().getResources().getColor(R.color.a5c2a00));
        commonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //加粗字笔刷
        boldTextPaint = new Paint();
        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setStrokeWidth(1f);
        boldTextPaint.setColor(getContext().getResources().getColor(R.color.a5c2a00));
        boldTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //旁批笔刷
        asidePaint = new Paint();
        asidePaint.setAntiAlias(true);
        asidePaint.setStrokeWidth(0.1f);
        asidePaint.setColor(getContext().getResources().getColor(R.color.a808080));
        asidePaint.setStyle(Paint.Style.FILL);
        //拼音笔刷
        pinyinPaint = new Paint();
        pinyinPaint.setAntiAlias(true);
        pinyinPaint.setStrokeWidth(0.1f);
        pinyinPaint.setColor(getContext().getResources().getColor(R.color.a0a0a0));
        pinyinPaint.setStyle(Paint.Style.FILL);

        notePaint = new Paint();
        notePaint.setAntiAlias(true);
        notePaint.setStrokeWidth(.3f);
        notePaint.setColor(getContext().getResources().getColor(R.color.a6c6c6c));
        notePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        notePaint.setTextSize(UIUtils.dip2px(getContext(), 13));

        noteNumberPaint = new Paint();
        noteNumberPaint.setAntiAlias(true);
        noteNumberPaint.setStrokeWidth(.1f);
        noteNumberPaint.setColor(getContext().getResources().getColor(R.color.fd5f4b));
        noteNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        noteNumberPaint.setTextSize(UIUtils.dip2px(getContext(), 12));

        septalLinePaint = new Paint();
        septalLinePaint.setAntiAlias(true);
        septalLinePaint.setStrokeWidth(2 * 1);
        septalLinePaint.setColor(getContext().getResources().getColor(R.color.b4b4b4));
        septalLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setContent(String content) {
        // For an empty result, a blank ArticleBean keeps curTextBean non-null, while onDraw draws
        // nothing because the list is empty.
        articles = ReadTextUtil.parseStr2List(content);
        if (articles.size() > 0) {
            curTextBean = articles.get(0);
        } else {
            curTextBean = new ArticleBean();
        }
        // Arms the one-time height report for the next draw pass.
        reDraw = true;
        invalidate();
    }

    /**
     * articles stays null until setContent runs, so call that first. Each article adds title, "。",
     * text content and "。。。", for example two articles give "A。a。。。B。b。。。".
     */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (ArticleBean articleBean : articles) {
            sb.append(articleBean.getTitle());
            sb.append("。");
            sb.append(articleBean.getTextContent());
            sb.append("。。。");
        }
        return sb.toString();
    }

    /**
     * Picks one of two size presets by the article's format. Center uses 32dp text, 17dp pinyin
     * and no extra line distance; every other format uses 20dp text, 12dp pinyin and 12dp line
     * distance. Turning pinyin on widens the word gaps, for example from 3.5dp to 10dp in the
     * default preset.
     */
    private void setFormotData() {
        if (curTextBean.getTextFormat() == TextFormat.center) {
            commonTextPaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            boldTextPaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            asidePaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            titleTextPaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            // With FILL_AND_STROKE, the stroke width thickens the title glyphs beyond a plain
            // fill.
            titleTextPaint.setStrokeWidth(3f);
            titleNoteNumberPaint.setStrokeWidth(3f);
            pinyinPaint.setTextSize(UIUtils.dip2px(getContext(), 17));
            topDistance = UIUtils.dip2px(getContext(), 6);
            pyHeight = UIUtils.dip2px(getContext(), 15);
            pyWordDistance = UIUtils.dip2px(getContext(), 5);
            lineDistance = UIUtils.dip2px(getContext(), 0);
            titleTextDistance = UIUtils.dip2px(getContext(), 20);
            if (curTextBean.isUsePinyin()) {
                wordDistance = UIUtils.dip2px(getContext(), 14);
                titleWordDistance = UIUtils.dip2px(getContext(), 14);
            } else {
                wordDistance = UIUtils.dip2px(getContext(), 10);
                titleWordDistance = UIUtils.dip2px(getContext(), 5);
            }
            noteWordHeightDifference = UIUtils.dip2px(getContext(), 18.5f);
            paragraphSpacing = UIUtils.dip2px(getContext(), 3);
            titleLineDistance = UIUtils.dip2px(getContext(), 10);
        } else {
            commonTextPaint.setTextSize(UIUtils.dip2px(getContext(), 20));
            boldTextPaint.setTextSize(UIUtils.dip2px(getContext(), 20));
            asidePaint.setTextSize(UIUtils.dip2px(getContext(), 16));
            titleTextPaint.setTextSize(UIUtils.dip2px(getContext(), 20));
            titleTextPaint.setStrokeWidth(1.8f);
            titleNoteNumberPaint.setStrokeWidth(1.8f);
            pinyinPaint.setTextSize(UIUtils.dip2px(getContext(), 12));
            topDistance = UIUtils.dip2px(getContext(), 0);
            pyHeight = UIUtils.dip2px(getContext(), 12);
            pyWordDistance = UIUtils.dip2px(getContext(), 4);
            lineDistance = UIUtils.dip2px(getContext(), 12);
            titleTextDistance = UIUtils.dip2px(getContext(), 15);
            if (curTextBean.isUsePinyin()) {
                wordDistance = UIUtils.dip2px(getContext(), 10);
                titleWordDistance = UIUtils.dip2px(getContext(), 10);
            } else {
                wordDistance = UIUtils.dip2px(getContext(), 3.5f);
                titleWordDistance = UIUtils.dip2px(getContext(), 7);
            }
            noteWordHeightDifference = UIUtils.dip2px(getContext(), 8.5f);
            paragraphSpacing = UIUtils.dip2px(getContext(), 0);
            titleLineDistance = UIUtils.dip2px(getContext(), 10);
        }
        // The note spacing is the same in both presets.
        noteWordDistance = UIUtils.dip2px(getContext(), 1);
        noteLineDistance = UIUtils.dip2px(getContext(), 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width == 0) {
            width = getMeasuredWidth();
        }
        float top = 0;
        if (articles != null && articles.size() > 0) {
            for (int i = 0; i < articles.size(); i++) {
                curTextBean = articles.get(i);
                setFormotData();
                // Order matters: curTextBean and setFormotData must come before drawText. The
                // first article starts at topDistance, and each later one starts 50dp below the
                // bottom returned for the previous article.
                top = drawText(canvas, i == 0 ? topDistance : (top + UIUtils.dip2px(getContext(), 50)));
            }

            // Adds 42dp of bottom padding and never goes below the minimum height. For example, a
            // top of 1000px with a minimum of 1200 gives h = 1200.
            top += UIUtils.dip2px(getContext(), 42);
            int h = (int) ((top < getMinimumHeight() ? getMinimumHeight() : top));
            // Resizes the view directly from inside the draw pass, using the height just computed.
            setBottom(h);
            if (reDraw) {
                reDraw = false;
                if (loadCallBack != null) {
                    loadCallBack.loadOver(h);
                }
            }
        }
    }

    /**
     * A title is drawn only when there is more than one article. lineDistance separates sections
     * but is not added after the last one.
     */
    private float drawText(Canvas canvas, float mTop) {
        if (articles.size() > 1) {
            mTop = drawTitle(canvas, mTop);
            mTop += titleTextDistance;
        }

        for (int i = 0; i < curTextBean.getTextContentBeans().size(); i++) {
            SectionBean textBean = curTextBean.getTextContentBeans().get(i);
            List<ArticleWordBean> section_wordList = textBean.getSection_wordList();
            if (textBean.getTextFormat() == TextFormat.note) {
                // The flag tells drawNoteSection whether the previous section was also a note, so
                // consecutive notes continue without a new separator line.
                mTop = drawNoteSection(canvas, textBean.getSection(), section_wordList, mTop, i > 0 && curTextBean.getTextContentBeans().get(i - 1).getTextFormat() == TextFormat.note);
            } else {
                if (i != 0) {
                    // paragraphSpacing goes before every non-note section except the first.
                    mTop += paragraphSpacing;
                }
                mTop = drawSection(canvas, textBean, mTop);
            }
            if (i < curTextBean.getTextContentBeans().size() - 1) {
                mTop += lineDistance;
            }
        }
        return mTop;
    }

    /**
     * Joins all title words to find the centered start of the first line. Note-number words are
     * drawn raised by noteWordHeightDifference and get no gap after them.
     */
    private float drawTitle(Canvas canvas, float top) {
        List<ArticleWordBean> titleList = curTextBean.getTitleList();
        if (titleList == null || titleList.size() == 0) {
            return top;
        }
        StringBuilder text = new StringBuilder();
        for (ArticleWordBean bean : titleList) {
            text.append(bean.getWord());
        }
        Rect rect = new Rect();
        //计算出标题最左边的距离
        float left = measureTitleLeft(text.toString(), rect);
        // Canvas.drawText takes the baseline as y, so adding the text height moves the cursor from
        // the top of the line to its baseline.
        top = top + rect.height();
        Paint drawCommonPaint = titleTextPaint;
        if (curTextBean.isUsePinyin()) {
            // Reserves a pinyin row above the characters.
            top = top + pyWordDistance + pyHeight;
        }
        for (int i = 0; i < titleList.size(); i++) {
            ArticleWordBean bean = titleList.get(i);
            String word = bean.getWord();
            float currWordDistance;
            boolean isNoteNo = bean.getTextFormat() == TextFormat.noteNo;
            float currWidth;
            if (isNoteNo) {
                currWordDistance = 0;
                currWidth = titleNoteNumberPaint.measureText(word);
                drawCommonPaint = titleNoteNumberPaint;
                canvas.drawText(word, left, top - noteWordHeightDifference, drawCommonPaint);
            } else {
                currWordDistance = titleWordDistance;
                currWidth = titleTextPaint.measureText(word);
                drawCommonPaint = titleTextPaint;
                canvas.drawText(word, left, top, drawCommonPaint);
            }
            if (curTextBean.isUsePinyin() && bean.hasPinyin()) {
                float pyWidth = pinyinPaint.measureText(bean.getPinyin());
                // Centers pinyin over its character at a baseline rect.height() + pyWordDistance
                // above. For example, a 40px character with 30px pinyin puts the pinyin 5px right
                // of left.
                canvas.drawText(bean.getPinyin(), left + currWidth / 2 - pyWidth / 2, top - rect.height() - pyWordDistance, pinyinPaint);
            }
            left = left + currWidth + currWordDistance;
            if (i < titleList.size() - 1) {
                ArticleWordBean lastBean = titleList.get(i + 1);
                //符号
                if (isFuhao(lastBean.getWord()) && isFuhao(word)) {
                    left = left - currWordDistance;
                }
                float nextWidth = (lastBean.getTextFormat() == TextFormat.noteNo ? titleNoteNumberPaint : titleTextPaint).measureText(lastBean.getWord());
                // A punctuation mark never starts a new line; it is drawn past the width instead
                // of wrapping.
                if (!isFuhao(lastBean.getWord()) && left + nextWidth > width) {
                    top = top + rect.height() + titleLineDistance;
                    if (curTextBean.isUsePinyin()) {
                        top = top + pyWordDistance + pyHeight;
                    }
                    // Re-centers the new line from the remaining text. substring(i + 1) indexes
                    // the joined text by word position, which lines up only when each word is one
                    // character.
                    left = measureTitleLeft(text.toString().substring(i + 1), rect);
                }
            }
        }
        return top;
    }

    /**
     * maxWord is how many "一"-wide characters plus gaps fit, computed as (width + gap) /
     * (charWidth + gap). For example, width 1080, character 60 and gap 20 give 1100 / 80 = 13. The
     * measured bounds are left in rect, and callers reuse them as the line height.
     */
    private float measureTitleLeft(String text, Rect rect) {
        int maxWord = (int) ((width + titleWordDistance) / (titleTextPaint.measureText("一") + titleWordDistance));
        if (text.length() > maxWord) {
            text = text.substring(0, maxWord);
        }
        titleTextPaint.getTextBounds(text, 0, text.length(), rect);
        // Centers the text bounds plus the (n - 1) gaps between the n characters.
        float left = ((width - rect.width() - (text.length() - 1) * titleWordDistance) / 2f);
        if (text.contains("[")) {
            // Text containing "[" shifts right by half a character width.
            left += titleTextPaint.measureText("一") / 2;
        }
        return left;
    }

    /**
     * The parameter width is the section's text width, while this.width is the view width.
     * textindent indents by the width of two characters plus two gaps, and formats other than
     * center, textindent and right start at 0.
     */
    private float measureContentLeft(SectionBean sectionBean, float width) {
        float left = 0;
        if (sectionBean.getTextFormat() == TextFormat.center) {
            left = (this.width - width - (sectionBean.getSection().length() - 1) * wordDistance) / 2f;
        } else if (sectionBean.getTextFormat() == TextFormat.textindent) {
            left = commonTextPaint.measureText("缩进") + wordDistance * 2f;
        } else if (sectionBean.getTextFormat() == TextFormat.right) {
            left = (this.width - width - (sectionBean.getSection().length() - 1) * wordDistance);
        }
        return left;
    }

    /**
     * Word formats other than aside, noteNo and bold fall back to the plain body paint.
     */
    private Paint getContentPaint(TextFormat textFormat) {
        Paint drawCommonPaint;
        switch (textFormat) {
            case aside:
                drawCommonPaint = asidePaint;
                break;
            case noteNo:
                drawCommonPaint = noteNumberPaint;
                break;
            case bold:
                drawCommonPaint = boldTextPaint;
                break;
            default:
                drawCommonPaint = commonTextPaint;
                break;
        }
        return drawCommonPaint;
    }

    /**
     * Line height comes from the bounds of the whole section measured with commonTextPaint. Only
     * textindent sections wrap, so other formats draw on a single line.
     */
    private float drawSection(Canvas canvas, SectionBean textBean, float top) {
        Rect rect = new Rect();
        commonTextPaint.getTextBounds(textBean.getSection(), 0, textBean.getSection().length(), rect);
        //计算出最左边的距离 顶部的距离
        float left = measureContentLeft(textBean, rect.width());
        top = (top + rect.height());

        if (curTextBean.isUsePinyin()) {
            top = top + pyWordDistance + pyHeight;
        }
        Paint drawCommonPaint = commonTextPaint;
        List<ArticleWordBean> word_lessonList = textBean.getSection_wordList();
        for (int i = 0; i < word_lessonList.size(); i++) {
            ArticleWordBean bean = word_lessonList.get(i);
            drawCommonPaint = getContentPaint(word_lessonList.get(i).getTextFormat());
            boolean isNoteNo = word_lessonList.get(i).getTextFormat() == TextFormat.noteNo;
            // Note numbers get no gap after them.
            float currWordDistance = isNoteNo ? 0 : wordDistance;

            String word = bean.getWord();
            float currWidth = drawCommonPaint.measureText(word);
            float nextWidth = 0;
            //下一个字的位置
            float nextLeft = left + currWidth + currWordDistance;
            float nextTop = top;

//开处理自动换行
            if (textBean.getTextFormat() == TextFormat.textindent) {
                // The last word has no next word, so it never triggers a wrap.
                if (i < word_lessonList.size() - 1) {
                    ArticleWordBean lastBean = word_lessonList.get(i + 1);
                    //符号
                    if (isFuhao(lastBean.getWord()) && isFuhao(word)) {
                        // Two punctuation marks in a row drop the gap between them and are never
                        // split across lines.
                        nextLeft = nextLeft - currWordDistance;
                    } else {
                        nextWidth = getContentPaint(word_lessonList.get(i + 1).getTextFormat()).measureText(lastBean.getWord());
                        if (nextLeft + nextWidth > width) {
                            // When the next word would overflow and is punctuation, the current
                            // word itself moves to a new line at left 0, so the punctuation
                            // follows it there. An opening quote “ also moves down, taking this
                            // branch even before a non-punctuation word.
                            if ((isFuhao(lastBean.getWord()) && !isFuhao(word)) || "“".equals(word)) {
                                top = (top + rect.height() + lineDistance);
                                if (curTextBean.isUsePinyin()) {
                                    top = top + pyWordDistance + pyHeight;
                                }
                                //换到下一行时 左边的位置从零开始
                                left = 0;
                                // Recomputes where the next word goes from the new line start.
                                nextLeft = left + currWidth + currWordDistance;
                                nextTop = top;
                            } else if (!isFuhao(lastBean.getWord())) {
                                nextTop = (top + rect.height() + lineDistance);
                                if (curTextBean.isUsePinyin()) {
                                    nextTop = nextTop + pyWordDistance + pyHeight;
                                }
                                nextLeft = 0;
                            }
                        }
                    }
                }
            }
//结束处理自动换行

            if (isNoteNo) {
                // Note numbers sit raised above the baseline by noteWordHeightDifference.
                canvas.drawText(word, left, top - noteWordHeightDifference, drawCommonPaint);
            } else {
                if ("…".equals(word)) {
                    // An ellipsis is lifted by a third of the line height.
                    canvas.drawText(word, left, top - rect.height() / 3, drawCommonPaint);
                } else {
                    canvas.drawText(word, left, top, drawCommonPaint);
                }
            }
            if (curTextBean.isUsePinyin() && bean.hasPinyin()) {
                float pyWidth = pinyinPaint.measureText(bean.getPinyin());
                canvas.drawText(bean.getPinyin(), left + (currWidth / 2) - (pyWidth / 2), top - rect.height() - pyWordDistance, pinyinPaint);
            }
            // The next position is applied only after drawing, so a wrap decided above takes
            // effect on the following word.
            top = nextTop;
            left = nextLeft;
        }
        return top;
    }

    /**
     * sType is used only to measure the line height. A continuing note cancels the lineDistance
     * that drawText added and uses noteLineDistance instead. A new note block gets a 26dp gap, a
     * full-width separator line and 7dp more before its first baseline.
     */
    private float drawNoteSection(Canvas canvas, String sType, List<ArticleWordBean> word_lessonList, float top, boolean continuitySection) {
        float left = 0;
        if (continuitySection) {
            top = top - lineDistance + noteLineDistance;
        } else {
            top = top + UIUtils.dip2px(getContext(), 26);
            canvas.drawLine(0, top, width, top, septalLinePaint);
            top = top + UIUtils.dip2px(getContext(), 7);
        }
        Rect rect = new Rect();
        notePaint.getTextBounds(sType, 0, sType.length(), rect);
        top = (top + rect.height());

        for (int i = 0; i < word_lessonList.size(); i++) {
            ArticleWordBean bean = word_lessonList.get(i);
            String word = bean.getWord();
            float currWidth = notePaint.measureText(word);
            canvas.drawText(word, left, top, notePaint);
            // Gaps use wordDistance, while a punctuation pair is pulled closer by only
            // noteWordDistance.
            left = left + currWidth + wordDistance;
            if (i < word_lessonList.size() - 1) {
                ArticleWordBean lastBean = word_lessonList.get(i + 1);
                //符号
                if (isFuhao(lastBean.getWord()) && isFuhao(word)) {
                    left = left - noteWordDistance;
                }
                float nextWidth = notePaint.measureText(lastBean.getWord());
                // As in the other wrap loops, a punctuation mark never begins a new line, and a
                // wrapped line starts at left 0.
                if (!isFuhao(lastBean.getWord()) && left + nextWidth > width) {
                    top = (top + rect.height() + noteLineDistance);
                    left = 0;
                }
            }
        }
        return top;
    }

    /**
     * Matches a whole word exactly against the ten listed marks, so a multi-character word or the
     * opening quote “ never counts.
     */
    private boolean isFuhao(String word) {
        String[] filter = new String[]{"，", "。", "：", "；", "”", "、", "？", "！", "】", "]"};
        for (String fuhao : filter) {
            if (fuhao.equals(word)) {
                return true;
            }
        }
        return false;
    }
}
