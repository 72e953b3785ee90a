package com.app.model.protocol.bean;

import java.util.List;

/**
 * The intimacy between the signed-in user and a chat partner: the text and picture of the bar at
 * the top of the chat, and, on an upgrade, its title, rewards and guide.
 */
public class IntimacyInfo {
    public String intimacy_text;
    public String describe;
    public String svga_url;
    public String upgrade_svga_url;
    public String title;
    public String guide_url;
    public boolean is_upgrade;
    public List<String> reward_describes;

    public String getIntimacy_text() { return intimacy_text; }
    public String getDescribe() { return describe; }
    public String getSvga_url() { return svga_url; }
    public String getUpgrade_svga_url() { return upgrade_svga_url; }
    public String getTitle() { return title; }
    public String getGuide_url() { return guide_url; }
    public boolean isIs_upgrade() { return is_upgrade; }
    public List<String> getReward_describes() { return reward_describes; }
}
