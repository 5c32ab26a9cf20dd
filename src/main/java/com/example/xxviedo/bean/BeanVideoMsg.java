/*
 * Holds one lesson's video-list answer: the status plus a list of entries, each giving the id,
 * name and teacher id of one video.
 */
package com.example.xxviedo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos of one lesson (getscs_tp): status 200 and data[] of {id, vkname, teacher_id}.
 */
public class BeanVideoMsg {
    private int status;
    private List<VideoMsg> data;

    public int getStatus() {
        return status;
    }

    /**
     * A missing list is replaced by an empty one that is stored, so callers can loop over it or
     * take its size without a null check, and later calls return that same list.
     */
    public List<VideoMsg> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static class VideoMsg {
        private String id;
        private String vkname;
        private String teacher_id;

        public VideoMsg() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVkname() {
            return vkname;
        }

        public void setVkname(String vkname) {
            this.vkname = vkname;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }
    }
}
