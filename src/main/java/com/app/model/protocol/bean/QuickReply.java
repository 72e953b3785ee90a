package com.app.model.protocol.bean;

/**
 * A quick reply: a ready-made text or voice clip (type "text" / "audio") with its remark and its
 * review status (1 passed; other values show status_text).
 */
public class QuickReply {
    public int id;
    public String type;
    public String content;
    public String remark;
    public String file_url;
    public int duration;
    public int status;
    public String status_text;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getFile_url() { return file_url; }
    public void setFile_url(String file_url) { this.file_url = file_url; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getStatus_text() { return status_text; }
    public void setStatus_text(String status_text) { this.status_text = status_text; }

    public boolean isAudio() { return "audio".equals(type); }
    public boolean isText() { return "text".equals(type); }

    /** The "add a voice" row that the input bar puts in front of the list. */
    public boolean isAdd() { return "add".equals(type); }
}
