package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The modes, backgrounds and decorates of a voice room. Null decorates marks a list that is to
 * be loaded again from its first page.
 */
public class VoiceRoomModeP extends BaseProtocol {
    public List<RoomMode> decorates;
    /** The goods being bought (its name and picture) and its modes (how long it lasts) for sale. */
    public String name;
    public String image_url;
    public List<RoomMode> product_list;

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

    public List<RoomMode> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<RoomMode> product_list) {
        this.product_list = product_list;
    }

    public List<RoomMode> getDecorates() {
        return decorates;
    }

    public void setDecorates(List<RoomMode> decorates) {
        this.decorates = decorates;
    }

    /** The background tabs, each with the url of its decorates. */
    public List<TabMenu> tabs;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }
}
