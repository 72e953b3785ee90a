package com.app.model.form;

/**
 * What a page hands to a user page that it opens: the user, and for a post page the post and
 * whether the comment keyboard opens at once.
 */
public class UserForm extends Form {
    public int userid;
    public String nickName;
    public String avatar_url;
    public String from;
    public String dynamicid;
    public boolean isNeedStartShowSofterInput;
    /** What the chat does on opening: "gift" opens the gift panel, "love_tree" the love tree. */
    public String action;

    public UserForm() {
    }

    public UserForm(int userid, String nickName, String avatarUrl) {
        this.userid = userid;
        this.nickName = nickName;
        this.avatar_url = avatarUrl;
    }

    public UserForm(String dynamicid, boolean showSoftInput) {
        this.dynamicid = dynamicid;
        this.isNeedStartShowSofterInput = showSoftInput;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean secretlySee;

    public boolean isSecretlySee() {
        return secretlySee;
    }

    public void setSecretlySee(boolean secretlySee) {
        this.secretlySee = secretlySee;
    }


    public int sex;


    public int getSex() {
        return sex;
    }


    public void setSex(int sex) {
        this.sex = sex;
    }
}
