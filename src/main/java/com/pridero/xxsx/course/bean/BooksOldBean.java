/*
 * Holds one book's catalogue as Gson parses it from a JSON file: the book has a list of sections,
 * and each section has a list of units. SXCatalogueToolView reads it to build tool rows and to
 * step to the next unit. It passes a single unit to the next screen inside a Bundle, which is why
 * each level is Serializable.
 */
package com.pridero.xxsx.course.bean;

import java.io.Serializable;
import java.util.List;

public class BooksOldBean implements Serializable {

    private String tutorialNumber;
    private String bookName;
    /**
     * Sections in file order. The catalogue code walks this list from first to last and treats its
     * final entry as the end of the book.
     */
    private List<DataBean> data;


    public String getTutorialNumber() {
        return tutorialNumber;
    }

    public void setTutorialNumber(String tutorialNumber) {
        this.tutorialNumber = tutorialNumber;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Matched with String.contains against a unit id when rows are filled. One nid can
         * therefore match several ids, and the first section that matches wins.
         */
        private String nid;
        private String sectionNmae;
        private List<AllUnitBean> allUnit;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getSectionNmae() {
            return sectionNmae;
        }

        public void setSectionNmae(String sectionNmae) {
            this.sectionNmae = sectionNmae;
        }

        public List<AllUnitBean> getAllUnit() {
            return allUnit;
        }

        public void setAllUnit(List<AllUnitBean> allUnit) {
            this.allUnit = allUnit;
        }

        public static class AllUnitBean implements Serializable {
            /**
             * Must hold a decimal integer, because the next-unit lookup parses the current uid and
             * adds one. A uid of "12" is followed by the unit whose uid is "13".
             */
            private String uid;
            private String title;
            private String subtitle;
            private String vip;
            private String finishIcon;
            private String undoneIcon;
            private String topicNum;
            /**
             * Stays "0" for any unit whose JSON gives no value, because Gson runs field
             * initialisers when the class has a no-argument constructor.
             */
            private String currentNum = "0";
            /**
             * The next-unit lookup sets this to "0" when the current unit is the book's last one,
             * and to null when it returns a following unit.
             */
            private String tag;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getVip() {
                return vip;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public String getFinishIcon() {
                return finishIcon;
            }

            public void setFinishIcon(String finishIcon) {
                this.finishIcon = finishIcon;
            }

            public String getUndoneIcon() {
                return undoneIcon;
            }

            public void setUndoneIcon(String undoneIcon) {
                this.undoneIcon = undoneIcon;
            }

            public String getTopicNum() {
                return topicNum;
            }

            public void setTopicNum(String topicNum) {
                this.topicNum = topicNum;
            }

            public String getCurrentNum() {
                return currentNum;
            }

            public void setCurrentNum(String currentNum) {
                this.currentNum = currentNum;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
