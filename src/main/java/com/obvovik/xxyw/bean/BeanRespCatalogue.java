package com.obvovik.xxyw.bean;

import java.util.List;

/**
 * Answer of the catalogue request (appweb/&lt;url&gt;, form bid and ntp): the lessons of one book.
 * JSON: {"status":200,"navdata":[{"nid","name","is_free","mark","children":[...]}]}.
 */
public class BeanRespCatalogue {
    private int status;
    private List<Catalogue> navdata;

    public int getStatus() {
        return status;
    }

    public List<Catalogue> getNavdata() {
        return navdata;
    }

    /**
     * One catalogue entry. is_free "1" marks a free lesson; mark is "read,listen", e.g. "1,1": read
     * "1" when the lesson has a reading text, listen "1" when it has a new-character table.
     */
    public static class Catalogue {
        private String nid;
        private String name;
        private String is_free;
        private String mark;
        private List<Catalogue> children;

        public String getNid() {
            return nid;
        }

        public String getName() {
            return name;
        }

        public boolean isFree() {
            return "1".equals(is_free);
        }

        public boolean hasText() {
            return markPart(0);
        }

        public boolean hasWord() {
            return markPart(1);
        }

        private boolean markPart(int i) {
            if (mark == null) {
                return false;
            }
            String[] parts = mark.split(",");
            return parts.length > i && "1".equals(parts[i].trim());
        }

        public List<Catalogue> getChildren() {
            return children;
        }
    }
}
