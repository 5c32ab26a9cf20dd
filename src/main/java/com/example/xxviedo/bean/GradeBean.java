package com.example.xxviedo.bean;

/**
 * One grade row of the primary-school book chooser ("一年级" .. "六年级").
 */
public class GradeBean {
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
