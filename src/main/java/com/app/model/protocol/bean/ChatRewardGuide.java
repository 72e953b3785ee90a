package com.app.model.protocol.bean;

/**
 * The reward a chat leads to: its picture, the progress towards it (molecule out of denominator)
 * and the words that explain it.
 */
public class ChatRewardGuide {
    public String image_url;
    public String title;
    public String content;
    public int molecule;
    public int denominator;

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMolecule() {
        return molecule;
    }

    public int getDenominator() {
        return denominator;
    }
}
