package com.obvovik.chinese.bean;

import java.io.Serializable;

/**
 * Model essays (范文) of one grade, read from the unpacked composition bundle: the titles come from
 * the sections of mulu.txt, the texts from 1.txt, 2.txt ... in the ReadTextUtil markup.
 */
public class BeanRespWriting {

    public static class Writing implements Serializable {
        private String title;
        private boolean free;
        private String content;

        /**
         * @param mulSection one section of mulu.txt (the text after a "<l1>"): the essay title
         * @param isFirst    the first essay of the grade, which is free for everyone
         * @param fileText   the essay text of the matching i.txt
         */
        public Writing(String mulSection, boolean isFirst, String fileText) {
            this.title = mulSection == null ? "" : mulSection.trim();
            this.free = isFirst;
            this.content = fileText == null ? "" : fileText;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isFree() {
            return free;
        }
    }
}
