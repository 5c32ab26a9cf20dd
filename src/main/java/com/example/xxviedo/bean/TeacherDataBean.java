package com.example.xxviedo.bean;

/**
 * Answer of the teacher service: code 1 and the teacher card in result. The id is not in the
 * answer; the caller sets it from the tid it asked for.
 */
public class TeacherDataBean {
    private int code;
    private Teacher result;

    public int getCode() {
        return code;
    }

    public Teacher getResult() {
        return result;
    }

    public static class Teacher {
        private String id;
        private String image;
        private String name;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
