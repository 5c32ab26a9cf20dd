/*
 * Feeds hand-written markup lines straight into the two parsers and checks the beans they build,
 * with no activity or server involved. NewWordUtils handles the new-character tables and
 * ReadTextUtil the lesson texts. Each line is wrapped into a ContentSection that carries only its
 * kw field. The assertions fix the marker rules: which marker starts a character or an article,
 * which following lines belong to it, how paragraph markers map to TextFormat values, and which
 * characters get pinyin, note-number or comment formatting.
 */
package com.obvovik.xxyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obvovik.xxyw.bean.ArticleBean;
import com.obvovik.xxyw.bean.ArticleWordBean;
import com.obvovik.xxyw.bean.BeanRespContentmaterial.ContentSection;
import com.obvovik.xxyw.bean.SectionBean;
import com.obvovik.xxyw.bean.WordBean;
import com.obvovik.xxyw.utils.NewWordUtils;
import com.obvovik.xxyw.utils.ReadTextUtil;
import com.obvovik.xxyw.widget.showtextview.TextFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The lesson markup: new-character tables (stpid 9) and lesson texts (stpid 8). */
@RunWith(RobolectricTestRunner.class)
public class TextMarkupTest {

    /**
     * Serialises each string as the JSON value of kw and parses that back, so quotes and other
     * JSON-special characters in the markup survive intact; no other field appears in the JSON.
     */
    private static List<ContentSection> lines(String... kws) {
        List<ContentSection> list = new ArrayList<>();
        for (String kw : kws) {
            list.add(new Gson().fromJson("{\"kw\":" + new Gson().toJson(kw) + "}", ContentSection.class));
        }
        return list;
    }

    /**
     * Joins the per-character entries of a parsed line back into one string so it can be compared
     * with the source text; an empty list gives "".
     */
    private static String words(List<ArticleWordBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (ArticleWordBean b : beans) {
            sb.append(b.getWord());
        }
        return sb.toString();
    }

    @Test
    public void aCharacterTableGroupsReadingMeaningsWordsAndSentencesUnderEachCharacter() {
        // The first @S comes before any @h and is dropped, and a line with no marker ("也说床铺。")
        // continues the current meaning list. @h and @H both start a character, @W and @w both add
        // a word, @J and @j a sentence, and space after a marker is trimmed, as "@D chuáng" shows.
        List<ContentSection> table = lines("@S 前面的行没有字，丢掉", "@h 床", "@D chuáng", "@S供人睡觉的家具。", "也说床铺。",
                "@W起床", "@J我每天七点起床。", "@w床头", "@j床头放着一本书。", "@H明", "@Dmíng");
        List<WordBean> chars = NewWordUtils.getText(table);
        assertEquals(2, chars.size());
        WordBean chuang = chars.get(0);
        assertEquals("床", chuang.getNewWord());
        assertEquals("chuáng", chuang.getDuyin());
        assertEquals(List.of("供人睡觉的家具。", "也说床铺。"), chuang.getParaphrases());
        assertEquals(List.of("起床", "床头"), chuang.getWords());
        assertEquals(List.of("我每天七点起床。", "床头放着一本书。"), chuang.getSentences());
        assertEquals("míng", chars.get(1).getDuyin());
        // 明 has only a reading line, so its word list comes back empty rather than null.
        assertTrue(chars.get(1).getWords().isEmpty());
        // getWords returns just the glyphs, in the order their @h or @H lines appear.
        assertEquals(List.of("床", "明"), NewWordUtils.getWords(table));
    }

    @Test
    public void aLessonTextHasTitleAuthorLaidOutParagraphsPinyinNotesAsidesAndBold() {
        // Each @T opens a new article, so this input gives two. The markers map as follows: @# is
        // the author, @C centres, @Y adds pinyin, @y indents, @L aligns left, @R aligns right, and
        // @Z makes a note paragraph.
        List<ContentSection> text = lines("@T静夜思", "@#[唐]李白", "@C@Y床前明月光，", "@y 疑[1]是地上霜。", "@L@G旁白@G",
                "@R@B李白@B", "@Z[1]疑：好像。", "@T第二篇", "平常的一段。");
        List<ArticleBean> articles = ReadTextUtil.getText(text);
        assertEquals(2, articles.size());
        ArticleBean poem = articles.get(0);
        assertEquals("静夜思", poem.getTitle());
        assertEquals("静夜思", words(poem.getTitleList()));
        assertEquals("[唐]李白", poem.getAuthor());
        // the note is kept out of the text read aloud
        assertEquals("床前明月光，疑[1]是地上霜。旁白李白", poem.getTextContent());

        List<SectionBean> paragraphs = poem.getTextContentBeans();
        assertEquals(TextFormat.center, paragraphs.get(0).getTextFormat());
        assertEquals(TextFormat.textindent, paragraphs.get(1).getTextFormat());
        assertEquals(TextFormat.left, paragraphs.get(2).getTextFormat());
        assertEquals(TextFormat.right, paragraphs.get(3).getTextFormat());
        assertEquals(TextFormat.note, paragraphs.get(4).getTextFormat());

        // @Y: each character gets its pinyin, punctuation none; [n] is a note number
        List<ArticleWordBean> line1 = paragraphs.get(0).getSection_wordList();
        assertEquals("chuáng", line1.get(0).getPinyin());
        // Index 5 is the comma after 床前明月光, so punctuation has no pinyin, while index 0, 床, has
        // one.
        assertFalse(line1.get(5).hasPinyin());
        List<ArticleWordBean> line2 = paragraphs.get(1).getSection_wordList();
        assertEquals("疑[1]是地上霜。", words(line2));
        assertEquals(TextFormat.comment, line2.get(0).getTextFormat());
        // Brackets and digits are separate entries: in "疑[1]是…" index 1 is "[", index 3 is "]",
        // and the characters around the note number are formatted as comment.
        assertEquals(TextFormat.noteNo, line2.get(1).getTextFormat());
        assertEquals(TextFormat.noteNo, line2.get(3).getTextFormat());
        assertEquals(TextFormat.comment, line2.get(4).getTextFormat());
        // @G...@G is an aside, @B...@B bold; the markers are not shown
        assertEquals("旁白", paragraphs.get(2).getSection());
        assertEquals(TextFormat.aside, paragraphs.get(2).getSection_wordList().get(0).getTextFormat());
        // In "@B李白@B" the markers drop out, so index 1 is 白, the second bold character.
        assertEquals(TextFormat.bold, paragraphs.get(3).getSection_wordList().get(1).getTextFormat());
        // notes never get pinyin
        assertFalse(paragraphs.get(4).getSection_wordList().get(3).hasPinyin());

        // A line with no paragraph marker is indented, and the second article, which has no @Y,
        // does not use pinyin.
        assertEquals(TextFormat.textindent, articles.get(1).getTextContentBeans().get(0).getTextFormat());
        assertFalse(articles.get(1).isUsePinyin());

        // a bracket without a number before a note number: only the number's brackets are noteNo
        List<ArticleWordBean> line = ReadTextUtil.getText(lines("@T题", "看[图]后[2]。")).get(0)
                .getTextContentBeans().get(0).getSection_wordList();
        // Counting "看[图]后[2]。" entry by entry, index 2 is 图 inside non-numeric brackets and stays
        // comment, while index 6 is the digit 2 of the note number.
        assertEquals(TextFormat.comment, line.get(2).getTextFormat());
        assertEquals(TextFormat.noteNo, line.get(6).getTextFormat());
    }
}
