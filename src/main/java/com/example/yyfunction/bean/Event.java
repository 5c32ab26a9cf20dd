package com.example.yyfunction.bean;

/**
 * An EventBus message: a code that tells receivers what happened, an optional payload and, for
 * directory picks, the row position (-1 when there is none).
 */
public class Event<T> {
    private int code;
    private T data;
    private int potion = -1;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public Event(int code, T data, int potion) {
        this.code = code;
        this.data = data;
        this.potion = potion;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getPotion() {
        return potion;
    }
}
