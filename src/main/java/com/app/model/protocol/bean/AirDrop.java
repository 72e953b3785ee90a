package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One air drop reward (a gift dropped into a room for users to grab): its name, picture (an
 * .svga picture plays as an animation), the tip under it (reward_text on bgcolor); as a level
 * description, the level's title picture.
 */
public class AirDrop extends BaseProtocol {
    public String name;
    public String image_url;
    public String bgcolor;
    public String reward_text;
    public String level_icon_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getReward_text() {
        return reward_text;
    }

    public void setReward_text(String reward_text) {
        this.reward_text = reward_text;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }
}
