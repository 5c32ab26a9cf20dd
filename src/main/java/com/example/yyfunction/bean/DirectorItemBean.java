package com.example.yyfunction.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book's directory as the catalogue endpoint answers it: units (navdata), each with its
 * lessons (children). The presenters flatten it into section heads (item type 2) and rows (item
 * type 1) for the directory lists.
 */
public class DirectorItemBean {
    private int status;
    private List<NavdataBean> navdata;

    public int getStatus() {
        return status;
    }

    public List<NavdataBean> getNavdata() {
        return navdata;
    }

    public static class NavdataBean {
        private String nid;
        private String pid;
        private String name;
        private String is_dc;
        private String is_free;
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

        public String getIs_dc() {
            return is_dc;
        }

        public String getIs_free() {
            return is_free;
        }

        public List<ChildBean> getChildren() {
            return children;
        }

        /**
         * One directory row: a lesson, a unit without lessons (item type 1) or a unit's section
         * head (item type 2, stickyHeadName = the unit's name). is_free "1" is free, "0" paid;
         * is_dc "1" means the row has words.
         */
        public static class ChildBean implements Serializable {
            private String nid;
            private String pid;
            private String name;
            private String titlename;
            private String is_dc;
            private String is_free;
            private String bid;
            private int itemType;
            private String stickyHeadName;

            public ChildBean() {
            }

            public ChildBean(String bid, String nid, String pid, String name, String titlename,
                             String is_dc, String is_free, int itemType, String stickyHeadName) {
                this.bid = bid;
                this.nid = nid;
                this.pid = pid;
                this.name = name;
                this.titlename = titlename;
                this.is_dc = is_dc;
                this.is_free = is_free;
                this.itemType = itemType;
                this.stickyHeadName = stickyHeadName;
            }

            public String getNid() {
                return nid;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getTitlename() {
                return titlename;
            }

            public String getIs_dc() {
                return is_dc;
            }

            public String getIs_free() {
                return is_free;
            }

            public String getBid() {
                return bid;
            }

            public int getItemType() {
                return itemType;
            }

            public String getStickyHeadName() {
                return stickyHeadName;
            }
        }
    }
}
