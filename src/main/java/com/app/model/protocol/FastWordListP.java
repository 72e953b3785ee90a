package com.app.model.protocol;

import com.app.model.protocol.bean.FastWord;

import java.util.List;

/**
 * A page of fast words (ready-made chat phrases).
 */
public class FastWordListP extends BaseProtocol {
    public List<FastWord> fast_words;

    public List<FastWord> getFast_words() {
        return fast_words;
    }

    public void setFast_words(List<FastWord> fast_words) {
        this.fast_words = fast_words;
    }
}
