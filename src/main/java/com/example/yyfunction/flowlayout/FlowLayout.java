package com.example.yyfunction.flowlayout;

/**
 * A layout that lays its tags out in rows. The flow layout itself is the one of
 * com.example.xxviedo.flowlayout; the English panel's TagFlowLayout is one, and its TagAdapter
 * hands it to getView as this type.
 */
public interface FlowLayout {
}
