/*
 * Holds the sign-in calendar's title and text, and whether today is already signed, beside the
 * status inherited from BaseProtocol.
 */
package com.app.model.protocol;

/**
 * The sign-in (daily check-in) calendar.
 */
public class SignInListP extends BaseProtocol {
    public String title;
    public String content;
    /**
     * A primitive boolean, so it reads false when the answer leaves it unset.
     */
    public boolean today_signed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }
}
