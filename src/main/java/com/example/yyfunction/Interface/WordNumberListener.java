package com.example.yyfunction.Interface;

/**
 * Given to WordNumberView by a screen that opens its directory sheet; the sheet keeps it.
 */
public interface WordNumberListener {
}
