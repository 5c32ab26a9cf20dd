/*
 * Read-only holder of an evaluation answer: the sentence's overall score and a score for each
 * word.
 */
package com.example.yyfunction.bean;

import java.util.List;

/**
 * Result of a sentence evaluation by the stkouyu engine:
 * {"result":{"overall":85,"words":[{"word":"hello","scores":{"overall":40}}]}}.
 */
public class BeanSKEngResult {
    /**
     * Nothing here sets these fields, so they stay null or 0 unless they are filled reflectively.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int overall;
        private List<WordsBean> words;

        public int getOverall() {
            return overall;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public static class WordsBean {
            private String word;
            private ScoresBean scores;

            public String getWord() {
                return word;
            }

            public ScoresBean getScores() {
                return scores;
            }

            public static class ScoresBean {
                /**
                 * One word's own score, kept apart from the sentence-level overall of ResultBean.
                 */
                private int overall;

                public int getOverall() {
                    return overall;
                }
            }
        }
    }
}
