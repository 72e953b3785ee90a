package com.app.model.protocol.bean;

/**
 * The reward guide of a chat: its picture and the progress toward the reward (molecule out of
 * denominator).
 */
public class ChatRewardGuide {
    public String image_url;
    public int molecule;
    public int denominator;

    public String getImage_url() { return image_url; }
    public int getMolecule() { return molecule; }
    public int getDenominator() { return denominator; }
}
