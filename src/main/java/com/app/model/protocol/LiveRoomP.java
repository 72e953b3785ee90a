package com.app.model.protocol;

import com.app.model.protocol.bean.Room;

import java.util.List;

/**
 * A page of live rooms, and the live-room answer. Null rooms marks a list that is to be loaded
 * again from its first page.
 */
public class LiveRoomP extends BaseProtocol {
    public List<Room> rooms;

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public int selectIndex;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.List<com.app.model.protocol.bean.TabMenu> tabs;

    public java.util.List<com.app.model.protocol.bean.TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(java.util.List<com.app.model.protocol.bean.TabMenu> tabs) {
        this.tabs = tabs;
    }

    public java.util.List<com.app.model.protocol.bean.Banner> banners;

    public java.util.List<com.app.model.protocol.bean.Banner> getBanners() {
        return banners;
    }

    public void setBanners(java.util.List<com.app.model.protocol.bean.Banner> banners) {
        this.banners = banners;
    }

    /** Rooms recommended where a list has none of its own. */
    public List<Room> recommend_rooms;

    public List<Room> getRecommend_rooms() {
        return recommend_rooms;
    }

    public void setRecommend_rooms(List<Room> recommend_rooms) {
        this.recommend_rooms = recommend_rooms;
    }
}
