/*
 * Lays out and paints one or more articles (title, author, body sections and notes) character by
 * character on a Canvas, with an optional pinyin row above each character. setContent turns
 * content sections into ArticleBean objects through ReadTextUtil. onDraw walks the articles and
 * runs setFormotData and then drawText for each one. drawText chains drawTitle, drawAuthor and
 * either drawSection or drawNoteSection for each section; each takes the current y and returns the
 * new baseline, so the vertical position is passed from one call to the next. The paints and
 * spacing fields are shared and are rewritten for each article, so every draw method relies on
 * setFormotData having already run for curTextBean.
 */
package com.obvovik.xxyw.widget.showtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.bean.ArticleBean;
import com.obvovik.xxyw.bean.ArticleWordBean;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.SectionBean;
import com.obvovik.xxyw.utils.ReadTextUtil;

import java.util.List;

public class ShowTextView extends View {
    /**
     * Filled from the measured size on the first draw and kept while both are nonzero; all
     * horizontal layout is computed from width.
     */
    private int width = 0;
    private int height = 0;
    private Paint titleTextPaint;
    private Paint titleNoteNumberPaint;
    private Paint authorPaint;
    private Paint commonTextPaint;
    private Paint asidePaint;
    private Paint pinyinPaint;
    private Paint notePaint;
    private Paint noteNumberPaint;
    private Paint septalLinePaint;

    /**
     * Extra gap added after each title character; note numbers get no gap.
     */
    private float titleWordDistance;
    private float wordDistance;
    private float authorWordDistance;
    private float pyWordDistance;
    private float noteWordDistance;

    /**
     * Vertical space reserved above each line for pinyin, added only when the article uses pinyin.
     */
    private float pyHeight;
    private float lineDistance;
    private float noteLineDistance;
    private float titleLineDistance;


    private float noteWordHeightDifference;//小的注释号和大字的高度差值
    private float paragraphSpacing;//段距
    /**
     * Y at which the first article's title starts; later articles start below the previous one
     * instead.
     */
    private float topDistance;
    private float titleAuthorDistance;
    private float textAuthorDistance;
    /**
     * Null until setContent runs; onDraw draws nothing while it is null or empty.
     */
    private List<ArticleBean> articles;
    /**
     * Article whose formatting is currently loaded; onDraw reassigns it for each article, so after
     * a draw it holds the last one.
     */
    private ArticleBean curTextBean;

    public ShowTextView(Context context) {
        super(context);

        // Text sizes for the title, body, aside and pinyin paints are not set here; setFormotData
        // sets them before any drawing.
        titleTextPaint = new Paint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(context.getResources().getColor(R.color.a303030));
        titleTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        titleNoteNumberPaint = new Paint();
        titleNoteNumberPaint.setAntiAlias(true);
        titleNoteNumberPaint.setColor(context.getResources().getColor(R.color.a303030));
        titleNoteNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleNoteNumberPaint.setTextSize(UIUtils.dip2px(getContext(), 12));


        authorPaint = new Paint();
        authorPaint.setAntiAlias(true);
        authorPaint.setStrokeWidth(0.6f);
        authorPaint.setTextSize(UIUtils.dip2px(context, 14));
        authorPaint.setColor(context.getResources().getColor(R.color.a505050));
        authorPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        commonTextPaint = new Paint();
        commonTextPaint.setAntiAlias(true);
        commonTextPaint.setStrokeWidth(0.1f);
        commonTextPaint.setColor(context.getResources().getColor(R.color.a505050));
        commonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        asidePaint = new Paint();
        asidePaint.setAntiAlias(true);
        asidePaint.setStrokeWidth(0.1f);
        asidePaint.setColor(context.getResources().getColor(R.color.a808080));
        asidePaint.setStyle(Paint.Style.FILL);


        pinyinPaint = new Paint();
        pinyinPaint.setAntiAlias(true);
        pinyinPaint.setStrokeWidth(0.1f);
        pinyinPaint.setColor(context.getResources().getColor(R.color.a0a0a0));
        pinyinPaint.setStyle(Paint.Style.FILL);


        notePaint = new Paint();
        notePaint.setAntiAlias(true);
        notePaint.setStrokeWidth(0.3f);
        notePaint.setColor(context.getResources().getColor(R.color.a6c6c6c));
        notePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        notePaint.setTextSize(UIUtils.dip2px(getContext(), 13));



        noteNumberPaint = new Paint();
        noteNumberPaint.setAntiAlias(true);
        noteNumberPaint.setStrokeWidth(0.1f);
        noteNumberPaint.setColor(context.getResources().getColor(R.color.a505050));
        noteNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        noteNumberPaint.setTextSize(UIUtils.dip2px(getContext(), 12));



        septalLinePaint = new Paint();
        septalLinePaint.setAntiAlias(true);
        septalLinePaint.setStrokeWidth(2);
        septalLinePaint.setColor(context.getResources().getColor(R.color.b4b4b4));
        septalLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setContent(List<BeanRespContentmaterial.ContentSection> contentSections) {
        // The first article becomes current; an empty result gives a blank ArticleBean so
        // curTextBean is never left null after this call.
        articles = ReadTextUtil.getText(contentSections);
        //拿到第一篇文章
        if (articles.size() > 0) {
            curTextBean = articles.get(0);
        } else {
            curTextBean = new ArticleBean();
        }
    }


    public String getContent() {
        // Requires setContent to have run first, since articles is otherwise null. Two articles
        // give "T1。A1。C1。。。T2。A2。C2。。。".
        StringBuilder sb = new StringBuilder();
        for (ArticleBean articleBean : articles) {
            sb.append(articleBean.getTitle());
            sb.append("。");
            sb.append(articleBean.getAuthor());
            sb.append("。");
            sb.append(articleBean.getTextContent());
            sb.append("。。。");
        }

        return sb.toString();
    }


    /**
     * Loads one of two size and spacing profiles: the larger one for center-format articles (32dp
     * body text, 100dp top), the other for everything else (22dp body, 80dp top). With pinyin on,
     * character gaps widen to leave room for the wider pinyin above each character. The three
     * values after the branch are the same for both profiles.
     */
    private void setFormotData() {
        //这里把每一种字体的大小和间距先都写下来
        if (curTextBean.getTextFormat() == TextFormat.center) {
            commonTextPaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            asidePaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            titleTextPaint.setTextSize(UIUtils.dip2px(getContext(), 32));
            titleTextPaint.setStrokeWidth(3);
            titleNoteNumberPaint.setStrokeWidth(3);
            pinyinPaint.setTextSize(UIUtils.dip2px(getContext(), 17));
            authorPaint.setTextSize(UIUtils.dip2px(getContext(), 18));

            topDistance = UIUtils.dip2px(getContext(), 100);
            pyHeight = UIUtils.dip2px(getContext(), 15);//拼音高度

            pyWordDistance = UIUtils.dip2px(getContext(), 5);//拼音和文字的间距
            lineDistance = UIUtils.dip2px(getContext(), 0);

            titleAuthorDistance = UIUtils.dip2px(getContext(), 14);
            textAuthorDistance = UIUtils.dip2px(getContext(), 20);
            if (curTextBean.isUsePinyin()) {
                wordDistance = UIUtils.dip2px(getContext(), 14);
                titleWordDistance = UIUtils.dip2px(getContext(), 14);
            } else {
                wordDistance = UIUtils.dip2px(getContext(), 10);
                titleWordDistance = UIUtils.dip2px(getContext(), 5);
            }

            noteWordHeightDifference = UIUtils.dip2px(getContext(), 18.5f);
            paragraphSpacing = UIUtils.dip2px(getContext(), 15);//段距
            titleLineDistance = UIUtils.dip2px(getContext(), 10);


        } else {
            commonTextPaint.setTextSize(UIUtils.dip2px(getContext(), 22));
            asidePaint.setTextSize(UIUtils.dip2px(getContext(), 18));
            titleTextPaint.setTextSize(UIUtils.dip2px(getContext(), 22));
            titleTextPaint.setStrokeWidth(1.8f);
            titleNoteNumberPaint.setStrokeWidth(1.8f);

            pinyinPaint.setTextSize(UIUtils.dip2px(getContext(), 12));
            authorPaint.setTextSize(UIUtils.dip2px(getContext(), 16));


            topDistance = UIUtils.dip2px(getContext(), 80);
            pyHeight = UIUtils.dip2px(getContext(), 12);

            pyWordDistance = UIUtils.dip2px(getContext(), 4);//拼音和文字的间距
            lineDistance = UIUtils.dip2px(getContext(), 10);

            titleAuthorDistance = UIUtils.dip2px(getContext(), 12);
            textAuthorDistance = UIUtils.dip2px(getContext(), 15);
            if (curTextBean.isUsePinyin()) {

                wordDistance = UIUtils.dip2px(getContext(), 10);
                titleWordDistance = UIUtils.dip2px(getContext(), 10);
            } else {
                wordDistance = UIUtils.dip2px(getContext(), 0);
                titleWordDistance = UIUtils.dip2px(getContext(), 3);
            }

            noteWordHeightDifference = UIUtils.dip2px(getContext(), 8.5f);
            paragraphSpacing = UIUtils.dip2px(getContext(), 10);
            titleLineDistance = UIUtils.dip2px(getContext(), 10);


        }
        authorWordDistance = UIUtils.dip2px(getContext(), 3);//作者字之间的间距
        noteWordDistance = UIUtils.dip2px(getContext(), 1);
        noteLineDistance = UIUtils.dip2px(getContext(), 5);



    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Read only once, so a later size change is not picked up while both values are nonzero.
        if (width == 0 || height == 0) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        if (articles != null && articles.size() > 0) {
            float curY = 0;
            for (int i = 0; i < articles.size(); i++) {
                //文章
                if (i == 0) {
                    // The formatting must be loaded before drawText, because drawText reads the
                    // spacing fields and text sizes.
                    curTextBean = articles.get(i);
                    setFormotData();
                    curY = drawText(canvas, topDistance);
                } else {
                    // Each later article starts 50dp below the baseline where the previous one
                    // ended.
                    curY = curY + UIUtils.dip2px(getContext(), 50);
                    curTextBean = articles.get(i);
                    setFormotData();
                    curY = drawText(canvas, curY);

                }


            }
            // Adds 95dp of bottom space, keeps the result at least one screen tall, and moves the
            // view's bottom edge to that y so the whole drawn content fits.
            curY += UIUtils.dip2px(getContext(), 95);
            if (curY < UIUtils.getScreenH()) {
                curY = UIUtils.getScreenH();
            }
            setBottom((int) (curY));
        }

    }

    /**
     * Returns the baseline of the last line drawn. Only the first section skips paragraphSpacing.
     * lineDistance is added after every section except the last, and drawNoteSection subtracts it
     * again when the previous section was also a note. In the non-center profile, two notes in a
     * row end up 10dp − 10dp + 5dp = 5dp apart.
     */
    private float drawText(Canvas canvas, float curY) {
        curY = drawTitle(canvas, curY);
        curY = drawAuthor(canvas, curY);
        curY += textAuthorDistance;

        for (int i = 0; i < curTextBean.getTextContentBeans().size(); i++) {
            SectionBean sectionBean = curTextBean.getTextContentBeans().get(i);
            List<ArticleWordBean> article_wordList = sectionBean.getSection_wordList();
            if (sectionBean.getTextFormat() == TextFormat.note) {
                // Only the first note in a run draws the divider line; later notes continue
                // directly below it.
                boolean formermNote = false;
                if (i > 0) {
                    SectionBean pre = curTextBean.getTextContentBeans().get(i - 1);
                    if (pre.getTextFormat() == TextFormat.note) {
                        formermNote = true;
                    }
                }
                curY = drawNoteSection(canvas, sectionBean.getSection(), article_wordList, curY, formermNote);
            } else {
                if (i != 0) {
                    curY += paragraphSpacing;
                }
                curY = drawSection(canvas, sectionBean, curY);

            }
            if (i < curTextBean.getTextContentBeans().size() - 1) {
                curY += lineDistance;
            }
        }

        return curY;
    }

    /**
     * 画出标题
     *
     * @param canvas
     * @param curY
     */
    private float drawTitle(Canvas canvas, float curY) {
        // Returns the baseline of the last title line, and drawAuthor adds its own height to that;
        // with no title the y is returned unchanged.
        List<ArticleWordBean> title = curTextBean.getTitleList();
        if (title == null || title.size() == 0) {
            return curY;
        }
        StringBuilder sb = new StringBuilder();
        for (ArticleWordBean articleWordBean : title) {
            sb.append(articleWordBean.getWord());
        }
        Rect bounds = new Rect();
        // Fills bounds with the first line's text bounds; its height is used as the line step for
        // every title line.
        float curX = measureTitleLeft(sb.toString(), bounds);
        // The baseline is the top plus the text height, pushed down further by the pinyin row when
        // pinyin is shown.
        float baseLineY = curY + bounds.height();
        if (curTextBean.isUsePinyin()) {
            baseLineY += pyWordDistance + pyHeight;
        }

        for (int j = 0; j < title.size(); j++) {
            ArticleWordBean wordBean = title.get(j);
            String word = wordBean.getWord();
            boolean isNoteNo = wordBean.getTextFormat() == TextFormat.noteNo;
            float wordDis;
            float wordWidth;
            // A note number is drawn in the smaller paint, raised by noteWordHeightDifference,
            // with no gap after it.
            if (isNoteNo) {
                wordDis = 0;
                wordWidth = titleNoteNumberPaint.measureText(word);
                canvas.drawText(word, curX, baseLineY - noteWordHeightDifference, titleNoteNumberPaint);
            } else {
                wordDis = titleWordDistance;
                wordWidth = titleTextPaint.measureText(word);
                canvas.drawText(word, curX, baseLineY, titleTextPaint);
            }

            if (curTextBean.isUsePinyin() && wordBean.hasPinyin()) {
                float pyWidth = pinyinPaint.measureText(wordBean.getPinyin());
                // Centers the pinyin over its character: a 60px character with 40px of pinyin puts
                // the pinyin at curX + 10.
                float pyX = curX + wordWidth / 2 - pyWidth / 2;
                canvas.drawText(wordBean.getPinyin(), pyX, baseLineY - bounds.height() - pyWordDistance, pinyinPaint);

            }

            curX = curX + wordWidth + wordDis;
            if (j < title.size() - 1) {
                ArticleWordBean wordNext = title.get(j + 1);
                // Two punctuation marks in a row are kept tight by taking back the gap just added.
                if (isFuhao(wordNext.getWord()) && isFuhao(word)) {
                    curX -= wordDis;
                }

                float widthNext = (wordNext.getTextFormat() == TextFormat.noteNo ? titleNoteNumberPaint : titleTextPaint).measureText(wordNext.getWord());
                // Wraps when the next non-punctuation character would pass the right margin (width
                // − 25dp). Punctuation never triggers a wrap, so it can hang past the margin
                // instead of starting a line.
                if (!isFuhao(wordNext.getWord()) && curX + widthNext > (width - UIUtils.dip2px(getContext(), 25))) {

                    baseLineY = baseLineY + bounds.height() + titleLineDistance;
                    if (curTextBean.isUsePinyin()) {
                        baseLineY += pyWordDistance + pyHeight;
                    }
                    // Each new line is centered again, using the title text that remains after the
                    // current character.
                    curX = measureTitleLeft(sb.toString().substring(j + 1), bounds);
                }
            }


        }
        return baseLineY;
    }

    /**
     * 获取标题第一个字x坐标
     *
     * @param titleText
     * @param bounds
     * @return
     */
    private float measureTitleLeft(String titleText, Rect bounds) {
        // Works out how many characters fit in width − 50dp: (W − 50dp + g) / (c + g) with
        // character width c and gap g. For W = 1080, 50dp = 150, g = 30 and c = 90, that gives 960
        // / 120 = 8 characters, and longer text is cut to that length for measuring.
        int count = (int) ((width - UIUtils.dip2px(getContext(), 50) + titleWordDistance) / (titleTextPaint.measureText("一") + titleWordDistance));
        if (titleText.length() > count) {
            titleText = titleText.substring(0, count);
        }
        titleTextPaint.getTextBounds(titleText, 0, titleText.length(), bounds);//计算出当前所占的高度
        // Centers the line: the text width plus (n − 1) gaps is taken from the view width and the
        // rest is split evenly on both sides.
        float curX = (width - bounds.width() - ((titleText.length() - 1) * titleWordDistance)) / 2;//alignCenter 算出第一个字的位置
        // Text containing "[" is shifted right by half a character width.
        if (titleText.contains("[")) {
            curX = curX + titleTextPaint.measureText("一") / 2;
        }
        return curX;
    }


    /**
     * 画出作者
     *
     * @param canvas
     * @param curY
     * @return
     */
    private float drawAuthor(Canvas canvas, float curY) {
        // Draws the author on one centered line, one character at a time with authorWordDistance
        // between them; an empty or null author leaves y unchanged.
        String author = curTextBean.getAuthor();
        if (TextUtils.isEmpty(author)) {
            return curY;
        }
        Rect bounds;
        bounds = new Rect();
        authorPaint.getTextBounds(author, 0, author.length(), bounds);
        // Returns the author's baseline: the text height plus titleAuthorDistance below the
        // title's last baseline.
        curY = curY + bounds.height() + titleAuthorDistance;
        float curX;
        curX = (width - bounds.width() - ((author.length() - 1) * authorWordDistance)) / 2;
        for (int j = 0; j < author.length(); j++) {
            String oneStr = "" + author.charAt(j);
            canvas.drawText(oneStr, curX, curY, authorPaint);
            curX = curX + authorPaint.measureText(oneStr) + authorWordDistance;
        }
        return curY;
    }


    /**
     * 段落第一行第一字x 坐标
     *
     * @param
     */
    private float measureContentLeft(SectionBean sectionBean, float textWidth) {
        // Gives the x of the section's first character. Left alignment is the default at a 25dp
        // margin. Center and right use the width of the whole section plus (length − 1) gaps, so
        // they assume the section fits on one line.
        float curX = UIUtils.dip2px(getContext(), 25);
        if (sectionBean.getTextFormat() == TextFormat.center) {
            //对齐方式 左 右 居中  默认左对齐
            curX = (width - textWidth - ((sectionBean.getSection().length() - 1) * wordDistance)) / 2;
        } else if (sectionBean.getTextFormat() == TextFormat.textindent) {
            //缩进
            float number = UIUtils.dip2px(getContext(), 25);
            // Indents by the measured width of a two-character string plus two gaps, which gives a
            // two-character first-line indent.
            curX = number + commonTextPaint.measureText("缩进") + (2 * wordDistance);
        } else if (sectionBean.getTextFormat() == TextFormat.right) {
            curX = width - UIUtils.dip2px(getContext(), 25) - textWidth - ((sectionBean.getSection().length() - 1) * wordDistance);
        }
        return curX;
    }


    /**
     * aside uses the aside paint, noteNo uses the small note-number paint, and every other format
     * uses the body paint.
     */
    private Paint getContentPaint(TextFormat textFormat) {
        Paint paint;
        switch (textFormat) {
            case aside:
                paint = asidePaint;
                break;
            case noteNo:
                paint = noteNumberPaint;
                break;
            default:
                paint = commonTextPaint;
                break;
        }
        return paint;
    }


    /**
     * 画段落
     *
     * @param canvas
     * @param sectionBean
     * @param curY
     * @return
     */
    private float drawSection(Canvas canvas, SectionBean sectionBean, float curY) {
        // The bounds of the whole section in the body paint supply the line height used for every
        // wrapped line, and the width used for alignment.
        Rect bounds = new Rect();
        commonTextPaint.getTextBounds(sectionBean.getSection(), 0, sectionBean.getSection().length(), bounds);
        float curX = measureContentLeft(sectionBean, bounds.width());
        float baseLineY = curY + bounds.height();
        if (curTextBean.isUsePinyin()) {
            baseLineY += pyWordDistance + pyHeight;
        }

        List<ArticleWordBean> section_wordList = sectionBean.getSection_wordList();
        // Each step first works out where the next character goes (curXNext, baseLineYNext), then
        // draws the current one, then moves to that position.
        for (int j = 0; j < section_wordList.size(); j++) {
            boolean isNoteNo = section_wordList.get(j).getTextFormat() == TextFormat.noteNo;
            float wordDis = isNoteNo ? 0 : wordDistance;
            ArticleWordBean wordBean = section_wordList.get(j);
            String word = wordBean.getWord();
            float wordWidth = getContentPaint(section_wordList.get(j).getTextFormat()).measureText(word);
            float curXNext = curX + wordWidth + wordDis;
            float baseLineYNext = baseLineY;
            // Line breaking happens only for textindent sections; characters in other formats keep
            // advancing in x without wrapping.
            if (sectionBean.getTextFormat() == TextFormat.textindent && j < section_wordList.size() - 1) {
                ArticleWordBean wordNext = section_wordList.get(j + 1);


                if (isFuhao(wordNext.getWord()) && isFuhao(word)) {//前后标点符号悬挂处理
                    curXNext -= wordDis;
                } else if (curXNext + getContentPaint(section_wordList.get(j + 1).getTextFormat()).measureText(wordNext.getWord()) > (width - UIUtils.dip2px(getContext(), 25))) {   //判断超出的是标点   还是下一个字

                    // A line-ending punctuation mark after a normal character, or a current
                    // opening quote, moves the current character to the start of a new line. The
                    // following mark then comes right after it, so the mark never opens a line and
                    // the opening quote never ends one.
                    if ((isFuhao(wordNext.getWord()) && !isFuhao(word)) || "“".equals(word)) {//当前字不为符号  下一个为符号  当前字和符号一起移到下一行
                        baseLineY = baseLineY + bounds.height() + lineDistance;
                        if (curTextBean.isUsePinyin()) {
                            baseLineY += pyWordDistance + pyHeight;
                        }
                        curX = UIUtils.dip2px(getContext(), 25);
                        curXNext = curX + wordWidth + wordDis;
                        baseLineYNext = baseLineY;

                    } else {

                        // Otherwise the current character stays on this line and the next one
                        // starts a new line at the 25dp margin.
                        if (!isFuhao(wordNext.getWord())) {//下一个有字  下一个字从新的一行开始

                            baseLineYNext = baseLineY + bounds.height() + lineDistance;
                            if (curTextBean.isUsePinyin()) {
                                baseLineYNext += pyWordDistance + pyHeight;
                            }
                            curXNext = UIUtils.dip2px(getContext(), 25);


                        }

                    }
                }


            }


            if (isNoteNo) {
                canvas.drawText(word, curX, baseLineY - noteWordHeightDifference, getContentPaint(section_wordList.get(j).getTextFormat()));
            } else {
                // An ellipsis is raised by a third of the line height.
                if ("…".equals(word)) {
                    canvas.drawText(word, curX, baseLineY - (bounds.height() / 3), getContentPaint(section_wordList.get(j).getTextFormat()));
                } else {
                    canvas.drawText(word, curX, baseLineY, getContentPaint(section_wordList.get(j).getTextFormat()));
                }

            }
            // Pinyin is centered over the character, the same way as in the title.
            if (curTextBean.isUsePinyin() && wordBean.hasPinyin()) {
                float pyWidth = pinyinPaint.measureText(wordBean.getPinyin());
                float pyX = curX + wordWidth / 2 - pyWidth / 2;
                canvas.drawText(wordBean.getPinyin(), pyX, baseLineY - bounds.height() - pyWordDistance, pinyinPaint);
            }
            baseLineY = baseLineYNext;
            curX = curXNext;


        }

        return baseLineY;
    }


    /**
     * Draws a note section left-aligned from 25dp in the note paint and wraps at the right margin,
     * with the same punctuation rules as the title. The first note of a run draws a divider 26dp
     * below curY across both margins, and its text starts 7dp under that line.
     */
    private float drawNoteSection(Canvas canvas, String sectionTitle, List<ArticleWordBean> section_wordList, float curY, boolean formermNote) {
        float curX = UIUtils.dip2px(getContext(), 25);
        float baseLineY;
        if (formermNote) {
            baseLineY = curY - lineDistance + noteLineDistance;
        } else {//绘制分割线
            float lineY = curY + UIUtils.dip2px(getContext(), 26);
            canvas.drawLine(curX, lineY, width - UIUtils.dip2px(getContext(), 25), lineY, septalLinePaint);
            baseLineY = lineY + UIUtils.dip2px(getContext(), 7);
        }
        Rect bounds = new Rect();
        // The height of the note text's bounds is used as the line step for this note.
        notePaint.getTextBounds(sectionTitle, 0, sectionTitle.length(), bounds);
        baseLineY = baseLineY + bounds.height();
        for (int j = 0; j < section_wordList.size(); j++) {
            ArticleWordBean wordBean = section_wordList.get(j);
            String word = wordBean.getWord();
            float wordWidth = notePaint.measureText(word);
            canvas.drawText(word, curX, baseLineY, notePaint);
            curX = curX + wordWidth + noteWordDistance;

            if (j < section_wordList.size() - 1) {
                ArticleWordBean wordNext = section_wordList.get(j + 1);
                if (isFuhao(wordNext.getWord()) && isFuhao(word)) {
                    curX -= noteWordDistance;
                }

                float widthNext = notePaint.measureText(wordNext.getWord());
                if (!isFuhao(wordNext.getWord()) && curX + widthNext > (width - UIUtils.dip2px(getContext(), 25))) {

                    baseLineY = baseLineY + bounds.height() + noteLineDistance;
                    curX = UIUtils.dip2px(getContext(), 25);
                }
            }
        }
        return baseLineY;
    }


    /**
     * Matches exactly one closing or mid-sentence punctuation mark from a fixed list; opening
     * marks such as “ are not in it, so they may start a line. A string with more than one
     * character never matches.
     */
    private boolean isFuhao(String fuhao) {
        String[] strs = new String[]{"，", "。", "：", "；", "”", "、", "？", "！", "】", "]"};
        boolean isinArr = false;
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equals(fuhao)) {
                isinArr = true;
                break;
            }
        }
        return isinArr;
    }


}
