package com.app.model.protocol.bean;

/**
 * One tab or menu entry that the server configures.
 */
public class TabMenu {

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.List<String> sub_heads;

    public java.util.List<String> getSub_heads() {
        return sub_heads;
    }

    public void setSub_heads(java.util.List<String> sub_heads) {
        this.sub_heads = sub_heads;
    }

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean is_select;

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    /** What the tab lists, such as "available" or "shop". */
    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
