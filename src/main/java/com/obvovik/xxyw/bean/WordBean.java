package com.obvovik.xxyw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One new character of a lesson (@H) with its reading (@D), definitions, words (@W) and example
 * sentences (@J). Sentence i goes with word i.
 */
public class WordBean implements Serializable {
    private String newWord;
    private String duyin;
    private List<String> words = new ArrayList<>();
    private List<String> sentences = new ArrayList<>();
    private List<String> paraphrases = new ArrayList<>();

    public String getNewWord() {
        return newWord;
    }

    public void setNewWord(String newWord) {
        this.newWord = newWord;
    }

    public String getDuyin() {
        return duyin;
    }

    public void setDuyin(String duyin) {
        this.duyin = duyin;
    }

    public List<String> getWords() {
        return words;
    }

    public List<String> getSentences() {
        return sentences;
    }

    public List<String> getParaphrases() {
        return paraphrases;
    }
}
