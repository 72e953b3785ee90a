package com.app.model.protocol;

import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.User;

import java.util.List;


/**
 * The air drop of a room at one level: its rule page, how full it is (progress_bar, 100 =
 * detonated), its rewards, the level's description and, once detonated, the users who grabbed it.
 */
public class AirDropListP extends BaseProtocol {
    public String rule_url;
    public int progress_bar;
    public List<AirDrop> rewards;
    public AirDrop level_info;
    public List<User> users;

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public List<AirDrop> getRewards() {
        return rewards;
    }

    public void setRewards(List<AirDrop> rewards) {
        this.rewards = rewards;
    }

    public AirDrop getLevel_info() {
        return level_info;
    }

    public void setLevel_info(AirDrop level_info) {
        this.level_info = level_info;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
