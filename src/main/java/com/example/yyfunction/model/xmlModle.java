package com.example.yyfunction.model;

/**
 * One word of an iFlytek evaluation result: the word, its place in the sentence and its score
 * (0-100).
 */
public class xmlModle {
    private int danCiScore;
    private String index;
    private String name;

    public int getDanCiScore() {
        return danCiScore;
    }

    public void setDanCiScore(int danCiScore) {
        this.danCiScore = danCiScore;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
