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

    public String title_color;

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String sub_head;

    public String getSub_head() {
        return sub_head;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public String bg_url;

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String icon_url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean anima;

    public boolean isAnima() {
        return anima;
    }

    public void setAnima(boolean anima) {
        this.anima = anima;
    }

    /** The page shown under this tab (not sent by the server). */
    public transient androidx.fragment.app.Fragment fragment;

    public androidx.fragment.app.Fragment getFragment() {
        return fragment;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    /** Lets go of the tab's page, when the page that shows the tabs closes. */
    public void destroy() {
        fragment = null;
    }

    /** The throw-ball entry: its link opens the throw-ball dialog. */
    public boolean isThrowBall() {
        return url != null && url.startsWith("app://dialogs/throw_ball");
    }

    /** The video speed-matching entry. */
    public boolean isFastVideo() {
        return "fast_video".equals(style);
    }

    /** The voice speed-matching entry. */
    public boolean isFastAudio() {
        return "fast_audio".equals(style);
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
