/*
 * Holds one medal's name and image URL. There are getters but no setters, so the public fields are
 * assigned directly.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user's medals.
 */
public class Medals extends BaseProtocol {
    public String name;
    public String image_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
