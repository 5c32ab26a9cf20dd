/*
 * Part of the speech stand-ins (com.iflytek.cloud, com.stkouyu): not the vendors' code. They
 * judge nothing: the result names the words of the text that was read, each with the same middle
 * score, so the app's own scoring and display can run.
 */
package standin.speech;

import java.util.ArrayList;
import java.util.List;

public final class ReadingResult {
    /** The score every word gets, on a 0-100 scale. */
    public static final int SCORE = 60;

    private ReadingResult() {
    }

    /** The words of a text, without punctuation: "Hello, I'm Tom." gives hello, i'm, tom. */
    public static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String w : text.split("\\s+")) {
            String word = w.replaceAll("^[^A-Za-z0-9']+|[^A-Za-z0-9']+$", "").toLowerCase();
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The iFlytek-shaped XML: a sentence with total_score 0-5 and its words. */
    public static String xml(String text) {
        String score = String.valueOf(SCORE / 20f);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><read_sentence>");
        sb.append("<sentence content=\"").append(xmlEscape(text == null ? "" : text))
                .append("\" total_score=\"").append(score).append("\">");
        List<String> words = words(text);
        for (int i = 0; i < words.size(); i++) {
            sb.append("<word content=\"").append(xmlEscape(words.get(i))).append("\" global_index=\"").append(i)
                    .append("\" total_score=\"").append(score).append("\"/>");
        }
        return sb.append("</sentence></read_sentence></xml_result>").toString();
    }

    /** The stkouyu-shaped JSON: {"result":{"overall":..,"words":[{"word":..,"scores":{"overall":..}}]}}. */
    public static String json(String text) {
        StringBuilder sb = new StringBuilder("{\"result\":{\"overall\":").append(SCORE).append(",\"words\":[");
        List<String> words = words(text);
        for (int i = 0; i < words.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"word\":\"").append(words.get(i).replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"scores\":{\"overall\":").append(SCORE).append("}}");
        }
        return sb.append("]}}").toString();
    }
}
