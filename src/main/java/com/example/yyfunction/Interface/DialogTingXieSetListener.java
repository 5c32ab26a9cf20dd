package com.example.yyfunction.Interface;

/**
 * Answers of the dictation settings dialog.
 */
public interface DialogTingXieSetListener {
    /**
     * OK: seconds per word, plays per word, "英文" or "中文", shuffled or not, "纸上" or "手机", and
     * whether order or place changed (the dictation then starts again).
     */
    void setTingXie(int time, int number, String enCh, boolean sun, String weiZi, boolean isWeiZi);

    /**
     * Order or place was switched: the screen asks whether to start again.
     */
    void sunXuWeiZiListener();

    /**
     * Closed without OK: the dictation goes on.
     */
    void changeOkListener();
}
