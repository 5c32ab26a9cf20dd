package com.obvovik.xxyw.bean;

import java.util.List;

/**
 * Answer of the lesson request (appweb/getscs, form bid and nid): the lesson's materials. Each
 * material has a type (stpid "8" lesson text, "9" new-character table) and its sections as JSON
 * text (sdata), an array of arrays of {"kw": markup line}.
 */
public class BeanRespContentmaterial {
    private int status;
    private List<Contentmaterial> data;

    public int getStatus() {
        return status;
    }

    public List<Contentmaterial> getData() {
        return data;
    }

    public static class Contentmaterial {
        private String stpid;
        private String sdata;

        public String getStpid() {
            return stpid;
        }

        public String getSdata() {
            return sdata;
        }
    }

    /**
     * One markup line, e.g. "@H床" or "@T静夜思".
     */
    public static class ContentSection {
        private String kw;

        public String getKw() {
            return kw;
        }
    }
}
