package com.example.yyfunction.bean;

import java.io.Serializable;

/**
 * One row of a sticky-header list: its data, its item type (1 a row, 2 a section head that
 * sticks) and the name of its section.
 */
public class StickyHeadEntity<T> implements Serializable {
    private final T data;
    private final int itemType;
    private final String stickyHeadName;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        this.data = data;
        this.itemType = itemType;
        this.stickyHeadName = stickyHeadName;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getStickyHeadName() {
        return stickyHeadName;
    }
}
