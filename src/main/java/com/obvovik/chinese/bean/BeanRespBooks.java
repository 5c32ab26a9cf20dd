package com.obvovik.chinese.bean;

import java.util.List;

/**
 * Answer of getbooks_group_nj (also cached as viedo/dir//<XX_ZX>/1.t): the books of a subject
 * grouped by grade and term, books[grade-1][term-1][i].
 */
public class BeanRespBooks {
    private int status;
    private List<List<List<Books>>> books;

    public int getStatus() {
        return status;
    }

    public List<List<List<Books>>> getBooks() {
        return books;
    }

    public static class Books {
        private String bid;
        private String cover;
        private String eid;

        public String getBid() {
            return bid;
        }

        public String getCover() {
            return cover;
        }

        /** The edition id; "1" is the edition chosen when the pupil has not picked a book. */
        public String getEid() {
            return eid;
        }
    }
}
