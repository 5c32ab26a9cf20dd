/*
 * Callback contract with two hooks: one that opens another screen, and one that receives a clicked
 * ChildBean with its list position.
 */
package com.example.yyfunction.Interface;

import com.example.yyfunction.bean.DirectorItemBean;

public interface StartActivityListener {

    void startDirActvity();

    void setOnItemClickListener(DirectorItemBean.NavdataBean.ChildBean childBean, int postion);
}
