package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;

import java.util.List;

/**
 * The gifts that can be sent in a place.
 */
public class GiftListP extends BaseProtocol {
    public List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
