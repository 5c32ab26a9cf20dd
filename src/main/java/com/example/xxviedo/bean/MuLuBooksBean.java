/*
 * Holds the grouped book-list answer: a status plus a three-level nested list whose leaves are
 * book records of ids, names, a cover and other string fields, read through getters only.
 */
package com.example.xxviedo.bean;

import java.util.List;

/**
 * Answer of getbooks_group_nj: status 200 and the books grouped as books[grade][term][book].
 */
public class MuLuBooksBean {
    private int status;
    private List<List<List<BooksBean>>> books;

    public int getStatus() {
        return status;
    }

    /**
     * Unlike the other beans, this returns the field as it is. When the answer lacked books it is
     * null, so callers must check before indexing books.get(grade).get(term).
     */
    public List<List<List<BooksBean>>> getBooks() {
        return books;
    }

    public static class BooksBean {
        private String bid;
        private String bname;
        private String ename;
        private String cover;
        private String eid;
        private String mid;
        private String scstatu;
        private String nj;
        private String abc;

        public String getBid() {
            return bid;
        }

        public String getBname() {
            return bname;
        }

        public String getEname() {
            return ename;
        }

        public String getCover() {
            return cover;
        }

        public String getEid() {
            return eid;
        }

        public String getMid() {
            return mid;
        }

        public String getScstatu() {
            return scstatu;
        }

        public String getNj() {
            return nj;
        }

        public String getAbc() {
            return abc;
        }
    }
}
