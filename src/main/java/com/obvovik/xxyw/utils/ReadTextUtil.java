/*
 * Turns marked-up lesson text into ArticleBean objects for display. Lines come from an asset file,
 * where parseStr2List decodes and splits the whole text, or from content sections, where getText
 * treats each kw as one line. parseText starts a new article at each @T line, sets the author from
 * an @# line, and makes every other line a SectionBean after reading its leading layout and pinyin
 * markers. convertToWordList splits titles and sections into per-character ArticleWordBean items,
 * styled by bracketed numbers and paired @G or @B markers, with pinyin from PinyinUtils when
 * asked. getTextString returns plain body lines without building beans.
 */
package com.obvovik.xxyw.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.bean.ArticleBean;
import com.obvovik.xxyw.bean.ArticleWordBean;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.SectionBean;
import com.obvovik.xxyw.widget.showtextview.TextFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 课文读取工具
 */
public class ReadTextUtil {
    private static Logger logger = Logger.getLogger(ReadTextUtil.class);

    /**
     * the plain body lines of the text, without titles, authors, notes and right-aligned lines
     */
    public static List<String> getTextString(List<BeanRespContentmaterial.ContentSection> paper) {
        List<String> list = new ArrayList<>();

        if (paper == null || paper.size() < 1) {
            return list;
        }

        for (BeanRespContentmaterial.ContentSection paperItem : paper) {
            String kw = paperItem.getKw().replaceAll(" ", "");
            //标题--@T
            kw = kw.replace("@t", "@T");
            kw = kw.replace("@i", "@I");
            //居中--@C
            kw = kw.replace("@c", "@C");
            //旁注--@Z
            kw = kw.replace("@z", "@Z");
            //左对齐--@L
            kw = kw.replace("@l", "@L");
            //右对齐--@R
            kw = kw.replace("@r", "@R");
            kw = kw.replace("@n", "@N");

            //注音格式--@Y   @y
            kw = kw.replace("@y", "@Y");

            //标注行为--@G
            kw = kw.replace("@g", "@G");
            //加粗--@B
            kw = kw.replace("@b", "@B");

            // Only @G, @B and @Y are removed from kept lines; layout markers such as @L or @C
            // stay, so "@L春眠" is added unchanged.
            if (!kw.contains("@T") && !kw.contains("@#") && !kw.contains("@Z") && !kw.contains("@R")) {
                String s = kw.replace("@G", "");
                s = s.replace("@B", "");
                s = s.replace("@Y", "");
                list.add(s);
            }
        }
        return list;

    }

    /**
     * the parsed articles of the text
     */
    public static List<ArticleBean> getText(List<BeanRespContentmaterial.ContentSection> paper) {
        // Unlike parseStr2List, no entities are decoded and "[]\t1\t" is not turned into a line
        // break, since each section's kw is taken as one line.
        List<ArticleBean> list = new ArrayList<>();

        if (paper == null || paper.size() < 1) {
            return list;
        } else {
            // This starting article is not in the list, so sections and authors met before the
            // first @T line go to an article that is never returned.
            ArticleBean articleBean = new ArticleBean();
            for (BeanRespContentmaterial.ContentSection paperItem : paper) {
                String kw = paperItem.getKw().replaceAll(" ", "");
                //标题--@T
                kw = kw.replace("@t", "@T");
                kw = kw.replace("@i", "@I");
                //居中--@C
                kw = kw.replace("@c", "@C");
                //旁注--@Z
                kw = kw.replace("@z", "@Z");
                //左对齐--@L
                kw = kw.replace("@l", "@L");
                //右对齐--@R
                kw = kw.replace("@r", "@R");
                kw = kw.replace("@n", "@N");
                //注音格式--@Y   @y
                kw = kw.replace("@y", "@Y");
                //标注行为--@G
                kw = kw.replace("@g", "@G");

                //加粗--@B
                kw = kw.replace("@b", "@B");


                articleBean = parseText(kw, articleBean, list);

            }
        }

        return list;
    }

    private static ArticleBean parseText(String str, ArticleBean articleBean, List<ArticleBean> list) {
        if (str.contains("@T")) {
            articleBean = new ArticleBean();
            articleBean.setTextFormat(TextFormat.center);
            list.add(articleBean);
            String title = str.substring(str.indexOf("@T") + 2);
            // One further marker is dropped along with anything before it, e.g. "@T@C春晓" gives
            // "@C春晓" and then "春晓"; a second extra marker would stay in the title.
            if (title.contains("@")) {
                title = title.substring(title.indexOf("@") + 2);

            }
            articleBean.setTitle(title);
            // The title's word list is always built with pinyin.
            articleBean.setTitleList(convertToWordList(title, true));

        } else

        if (str.contains("@#")) {
            //作者
            String str1 = str.substring(str.indexOf("@#") + 2);
            String author;
            // The author goes to the current article, which is the unlisted starting one if no @T
            // line came first.
            if (str1.contains("@")) {
                author = str1.substring(str1.indexOf("@") + 2);
            } else {
                author = str1;
            }
            articleBean.setAuthor(author);
        } else {
            SectionBean sectionBean = new SectionBean();
            boolean hasSign = false;
            boolean usePinyin = false;
            top:
            while (str.contains("@") && str.indexOf("@") < str.length() - 1) {
                switch (str.charAt(str.indexOf("@") + 1)) {
                    case 'L':

                        sectionBean.setTextFormat(TextFormat.left);
                        str = str.substring(str.indexOf("@") + 2);
                        hasSign = true;

                        break;
                    case 'C':

                        sectionBean.setTextFormat(TextFormat.center);
                        str = str.substring(str.indexOf("@") + 2);
                        hasSign = true;
                        break;
                    case 'R':
                        sectionBean.setTextFormat(TextFormat.right);
                        str = str.substring(str.indexOf("@") + 2);
                        hasSign = true;
                        break;

                    // @G and @B stop the scan and stay in the text so convertToWordList can toggle
                    // styles on them; any markers after them are not read as layout.
                    case 'G':
                        break top;
                    case 'Y':
                        str = str.substring(str.indexOf("@") + 2);
                        usePinyin = true;
                        break;
                    case 'B':
                        break top;
                    case 'Z':
                        sectionBean.setTextFormat(TextFormat.note);
                        str = str.substring(str.indexOf("@") + 2);
                        hasSign = true;
                        break;
                    default:
                        logger.info("课文数据有误");
                        break top;
                }


            }

            // Only a non-empty line changes the article. Without a layout marker, both the article
            // and the section get textindent. The article's pinyin flag is overwritten by each
            // such line, so the latest non-empty section decides it.
            if (!TextUtils.isEmpty(str)) {
                if (!hasSign) {
                    articleBean.setTextFormat(TextFormat.textindent);
                    sectionBean.setTextFormat(TextFormat.textindent);
                }
                articleBean.setUsePinyin(usePinyin);
            }

            // Note sections are kept in getTextContentBeans but are not appended to the article's
            // running text content.
            if (sectionBean.getTextFormat() != TextFormat.note) {
                articleBean.setTextContent(articleBean.getTextContent() + str.replace("@G", "").replace("@B", ""));
            }
            // Pinyin is added only when the article flag is on and the section is not a note. The
            // word list is built from str with @G and @B still present so they can be styled,
            // while the stored section text has them removed.
            List<ArticleWordBean> section_wordList = convertToWordList(str, articleBean.isUsePinyin() && sectionBean.getTextFormat() != TextFormat.note);
            sectionBean.setSection_wordList(section_wordList);
            sectionBean.setSection(str.replace("@G", "").replace("@B", ""));
            articleBean.getTextContentBeans().add(sectionBean);
        }
        return articleBean;
    }

    private static List<ArticleWordBean> convertToWordList(String str, boolean usePinyin) {
        List<ArticleWordBean> wordBeans = new ArrayList<>();
        String mStr = str;

        // hasNumber marks a bracketed note number, hasGuale text between @G markers and isbold
        // text between @B markers.
        boolean hasNumber = false;
        boolean hasGuale = false;
        boolean isbold = false;

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // mStr is cut after each ']', so this looks at the next unprocessed "[...]".
            // Digits-only content, including an empty "[]", qualifies. For "春[1]眠", 春 is comment;
            // '[' sets hasNumber, so '[', '1' and ']' are noteNo; the ']' clears the flag, and 眠
            // is comment again.
            if (!hasNumber && ch == '[' && mStr.indexOf("]") > mStr.indexOf("[") && isNumeric(mStr.substring(mStr.indexOf("[") + 1, mStr.indexOf("]")))) {
                hasNumber = true;
            } else if (!hasGuale && ch == '@' && i < str.length() - 1 && str.charAt(i + 1) == 'G') {
                hasGuale = true;
                // the two marker characters are not shown
                i++;
                continue;
            } else if (hasGuale && ch == '@' && i < str.length() - 1 && str.charAt(i + 1) == 'G') {
                hasGuale = false;
                i++;
                continue;
            } else if (!isbold && ch == '@' && i < str.length() - 1 && str.charAt(i + 1) == 'B') {
                isbold = true;
                i++;
                continue;
            } else if (isbold && ch == '@' && i < str.length() - 1 && str.charAt(i + 1) == 'B') {
                isbold = false;
                i++;
                continue;
            }


            // Precedence runs noteNo, then aside, then bold, with comment as the default, so a
            // note number inside @G text is still noteNo.
            TextFormat textFormat = TextFormat.comment;
            if (hasNumber) {
                textFormat = TextFormat.noteNo;
            } else if (hasGuale) {
                textFormat = TextFormat.aside;
            } else if (isbold) {
                textFormat = TextFormat.bold;
            }
            if (usePinyin) {
                wordBeans.add(new ArticleWordBean(ch + "", PinyinUtils.getPinYin(ch), textFormat));
            } else {
                wordBeans.add(new ArticleWordBean(ch + "", textFormat));
            }
            // Any ']' advances mStr, including one that closes a non-numeric bracket, keeping mStr
            // in step with the characters already read.
            if (hasNumber || ch == ']') {
                if (ch == ']') {
                    mStr = mStr.substring(mStr.indexOf("]") + 1);
                    hasNumber = false;
                }
            }


        }

        return wordBeans;
    }


    public static List<ArticleBean> getTextFromAssets(String fname) {
        String content = readStringFromAssets(fname);
        return parseStr2List(content);
    }

    /**
     * Each "[]\t1\t" becomes a line break, so it starts a new line. Markers are upper-cased once
     * for the whole text, and decoded &#32; spaces are removed with the rest.
     */
    public static List<ArticleBean> parseStr2List(String json) {

        ArrayList<ArticleBean> list = new ArrayList<>();
        json = json.replaceAll("&#58;", ":");
        json = json.replaceAll("&#10;", "\n");
        json = json.replaceAll("&#46;", ".");
        json = json.replaceAll("&#32;", " ");
        json = json.replaceAll("&#45;", "-");
        json = json.replaceAll("&#13;", "\r");
        json = json.replaceAll("&#39;", "'");
        json = json.replaceAll(" ", "");
        // This runs after spaces are removed, so "[] \t1\t" also becomes "[]\t1\t" and is turned
        // into a line break.
        json = json.replace("[]\t1\t", "\n");
        json = json.replace("@t", "@T");
        json = json.replace("@i", "@I");
        json = json.replace("@c", "@C");
        json = json.replace("@z", "@Z");
        json = json.replace("@l", "@L");
        json = json.replace("@r", "@R");
        json = json.replace("@n", "@N");
        json = json.replace("@y", "@Y");
        json = json.replace("@g", "@G");
        json = json.replace("@b", "@B");
        String[] strs = json.split("\n");
        if (strs.length < 1) {
            return list;
        } else {

            // Lines before the first @T line fill this unlisted article, so empty asset text ""
            // yields an empty list.
            ArticleBean articleBean = new ArticleBean();
            for (String str : strs) {
                articleBean = parseText(str, articleBean, list);
            }
        }

        return list;
    }

    /**
     * Same reading as in NewWordUtils: lines joined with "\n", platform default charset, and "" if
     * the asset cannot be opened.
     */
    private static String readStringFromAssets(String fname) {
        AssetManager assetManager = UIUtils.getContext().getAssets();
        StringBuilder stringBuffer = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = assetManager.open(fname);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            stringBuffer.append(bufferedReader.readLine());
            String m;
            while ((m = bufferedReader.readLine()) != null) {
                stringBuffer.append("\n");
                stringBuffer.append(m);
            }

            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return stringBuffer.toString();
    }

    /**
     * Returns true for an empty string, which is why "[]" counts as a note number;
     * Character.isDigit also accepts non-ASCII decimal digits such as the fullwidth '１'.
     */
    private static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
