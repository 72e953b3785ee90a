package com.app.model.protocol.bean;

import java.util.List;

/**
 * One row of the intimacy panel: a level (or a reward) with its lines of text. stage_status is
 * 0 not reached yet, 1 reached, 2 the current level, 3 a stage heading; other values are rows of
 * other kinds (rewards). open_show is the row's expanded state on screen.
 */
public class IntimacyLevelInfo {
    public String title;
    public List<String> list_text;
    public int stage_status;
    public boolean open_show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getList_text() {
        return list_text;
    }

    public void setList_text(List<String> list_text) {
        this.list_text = list_text;
    }

    public int getStage_status() {
        return stage_status;
    }

    public void setStage_status(int stage_status) {
        this.stage_status = stage_status;
    }

    public boolean isOpenShow() {
        return open_show;
    }

    public void setOpenShow(boolean open_show) {
        this.open_show = open_show;
    }

    /** Whether this is a level row (one of the four stages) rather than a row of another kind. */
    public boolean isNotOther() {
        return stage_status >= 0 && stage_status <= 3;
    }
}
