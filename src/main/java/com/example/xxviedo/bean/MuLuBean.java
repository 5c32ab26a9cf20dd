/*
 * Models a book's catalogue as a tree. The outer bean holds the status, a teacher id and the
 * units. Each unit holds its ids, name, flags, cover addresses and child lessons. A child lesson
 * has the same fields except is_dc and children, so the tree is two levels deep. Only getters are
 * offered, so the values come from whatever fills the fields.
 */
package com.example.xxviedo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue of one book: units (navdata) with their lesson covers and child lessons. The lists
 * are never null (an absent list reads as empty), since callers take their sizes unguarded.
 */
public class MuLuBean {
    private int status;
    private String teacher_id;
    private List<NavdataBean> navdata;

    public int getStatus() {
        return status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * The empty list is stored on first read, so additions made through the returned list stay in
     * the bean and every later call sees them.
     */
    public List<NavdataBean> getNavdata() {
        if (navdata == null) {
            navdata = new ArrayList<>();
        }
        return navdata;
    }

    public static class NavdataBean {
        private String nid;
        private String pid;
        private String name;
        private String mark;
        private String is_dc;
        private String is_free;
        private List<String> videocover;
        private List<ChildBean> children;

        public String getNid() {
            return nid;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getMark() {
            return mark;
        }

        public String getIs_dc() {
            return is_dc;
        }

        public String getIs_free() {
            return is_free;
        }

        /**
         * Each unit's covers come from the same lazy default, independent of its children's
         * covers.
         */
        public List<String> getVideocover() {
            if (videocover == null) {
                videocover = new ArrayList<>();
            }
            return videocover;
        }

        /**
         * Child lessons have no children list of their own, so code walking the catalogue stops at
         * this level.
         */
        public List<ChildBean> getChildren() {
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }

        public static class ChildBean {
            private String nid;
            private String pid;
            private String name;
            private String mark;
            private String is_free;
            private List<String> videocover;

            public String getNid() {
                return nid;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getMark() {
                return mark;
            }

            public String getIs_free() {
                return is_free;
            }

            /**
             * Like the unit's covers, this is stored on first read, so a lesson without covers
             * reports size 0.
             */
            public List<String> getVideocover() {
                if (videocover == null) {
                    videocover = new ArrayList<>();
                }
                return videocover;
            }
        }
    }
}
