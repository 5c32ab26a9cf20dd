package com.pridero.xxsx.course.interfaces;

import com.pridero.xxsx.course.bean.BooksOldBean;

/**
 * 顶部标题与目录之间的接口：数学工具页面通过它获取下一单元的数据。
 */
public interface MainTitleInterface {
    void hidden();

    /**
     * 获取下一条数据: the unit after the current one, the last unit with tag "0" when the book is
     * finished, or null.
     */
    BooksOldBean.DataBean.AllUnitBean nextPageData();
}
