package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A gift sent from one user to another, as a pushed gift message describes it. scene tells where
 * it was sent: to a person (empty or "user"), in a room, a group, a family or to everyone in a
 * voice room.
 */
public class Gift extends BaseProtocol {
    public int id;
    public String name;
    public int num;
    public String image_url;
    public String svga_url;
    public String banner_svga_url;
    public String content;
    public String type;
    public int highlight;
    public String from;
    public String scene;
    public User sender;
    public User receiver;
    public boolean show_custom_anim;
    public boolean my_receive;
    /** Its price in coins, each. */
    public int price;
    /** Who the panel sends it to (-1: no single receiver). */
    public int receiver_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public int getNum() {
        return num;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getBanner_svga_url() {
        return banner_svga_url;
    }

    public void setBanner_svga_url(String banner_svga_url) {
        this.banner_svga_url = banner_svga_url;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getHighlight() {
        return highlight;
    }

    public String getFrom() {
        return from;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public boolean isShow_custom_anim() {
        return show_custom_anim;
    }

    public boolean isMyReceive() {
        return my_receive;
    }

    public boolean isRoomGift() {
        return "room".equals(scene);
    }

    public boolean isGroupGift() {
        return "group".equals(scene);
    }

    public boolean isFamilyGift() {
        return "family".equals(scene);
    }

    public boolean isFullLantaRenGift() {
        return "full_voice_room".equals(scene);
    }
}
