/*
 * Builds WordBean entries from marked-up text lines, read from an asset file or taken from content
 * sections. parseText routes each line by its marker: @H starts a new entry, @D sets its reading,
 * @W and @J add to its lists, and any other line becomes a paraphrase. The current entry is handed
 * from line to line, so the lines that follow an @H line fill that entry. getWords collects only
 * the @H headwords.
 */
package com.obvovik.xxyw.utils;

import android.content.res.AssetManager;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.WordBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取文本内容
 */
public class NewWordUtils {

    public static List<WordBean> parseStr2List(String json) {

        ArrayList<WordBean> list = new ArrayList<>();
        json = json.replaceAll("&#58;", ":");
        json = json.replaceAll("&#10;", "\n");
        json = json.replaceAll("&#46;", ".");
        json = json.replaceAll("&#32;", " ");
        json = json.replaceAll("&#45;", "-");
        json = json.replaceAll("&#13;", "\r");
        json = json.replaceAll("&#39;", "'");
        // This runs after entity decoding, so spaces written as &#32; are removed as well. "\r" is
        // kept and stays at the end of a line, because the split below is on "\n" only.
        json = json.replaceAll(" ", "");
        String[] strs = json.split("\n");
        // split drops trailing empty strings, so the length is 0 only when the text consists of
        // line breaks alone; "" still gives one empty line.
        if (strs.length < 1) {
            return list;
        } else {
            // This starting entry is not in the list, so lines before the first @H fill an entry
            // that is never returned; empty text such as "" therefore yields an empty list.
            WordBean newWordBean = new WordBean();
            for (String str : strs) {
                newWordBean = parseText(str, newWordBean, list);
            }
        }

        return list;
    }

    public static List<String> getWords(List<BeanRespContentmaterial.ContentSection> paper) {
        List<String> list = new ArrayList<>();
        if (paper == null || paper.size() < 1) {
            return list;
        }

        for (BeanRespContentmaterial.ContentSection paperItem : paper) {
            // Spaces are removed before the markers are upper-cased, so "@ h" also becomes "@H".
            String kw = paperItem.getKw().replaceAll(" ", "");
            //新词--@H
            kw = kw.replace("@h", "@H");
            //读音--@D
            kw = kw.replace("@d", "@D");
            //生词--@W
            kw = kw.replace("@w", "@W");
            //例句--@J
            kw = kw.replace("@j", "@J");
            //释义--@S
            kw = kw.replace("@s", "@S");

            if (kw.contains("@H")) {
                list.add(kw.substring(kw.indexOf("@H") + 2));
            }

        }
        return list;

    }

    /**
     * Same line rules as parseStr2List, but each section's kw counts as one line, with spaces
     * removed and markers upper-cased; no entities are decoded, and a kw holding "\n" is not
     * split.
     */
    public static List<WordBean> getText(List<BeanRespContentmaterial.ContentSection> paper) {
        List<WordBean> list = new ArrayList<>();

        if (paper == null || paper.size() < 1) {
            return list;
        } else {
            WordBean newWordBean = new WordBean();
            for (BeanRespContentmaterial.ContentSection paperItem : paper) {
                String kw = paperItem.getKw().replaceAll(" ", "");
                kw = kw.replace("@h", "@H");
                kw = kw.replace("@d", "@D");
                kw = kw.replace("@w", "@W");
                kw = kw.replace("@j", "@J");
                kw = kw.replace("@s", "@S");


                newWordBean = parseText(kw, newWordBean, list);

            }
        }


        return list;
    }

    private static WordBean parseText(String str, WordBean wordBean, List<WordBean> list) {
        if (str.contains("@H")) {
            wordBean = new WordBean();
            list.add(wordBean);
            // Everything up to and including the marker is dropped, e.g. "x@H大" sets the new word
            // to "大".
            wordBean.setNewWord(str.substring(str.indexOf("@H") + 2));

        } else if (str.contains("@D")) {
            wordBean.setDuyin(str.substring(str.indexOf("@D") + 2));
        } else if (str.contains("@W")) {
            wordBean.getWords().add(str.substring(str.indexOf("@W") + 2));
        } else if (str.contains("@J")) {
            wordBean.getSentences().add(str.substring(str.indexOf("@J") + 2));
        } else {
            str = str.replace("@S", "");
            wordBean.getParaphrases().add(str);
        }
        return wordBean;
    }


    public static List<WordBean> getTextFromAssets(String fname) {
        String content = readStringFromAssets(fname);
        return parseStr2List(content);
    }

    /**
     * Joins the asset's lines with "\n"; readLine ends a line at \n, \r or \r\n, so CRLF text
     * comes out with plain \n. The reader uses the platform default charset, and if open fails the
     * result is "".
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

            // The streams are closed here and again in finally; closing a stream that is already
            // closed has no effect under the Closeable contract.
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

}
