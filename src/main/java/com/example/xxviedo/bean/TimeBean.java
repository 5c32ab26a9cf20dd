package com.example.xxviedo.bean;

/**
 * Server time answer of the teacher service: {"result": "<time>"}.
 */
public class TimeBean {
    private String result;

    public String getResult() {
        return result;
    }
}
