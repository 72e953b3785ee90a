/*
 * Shows an HTML string as styled text, treating null as empty. Link clicks are turned on only when
 * the markup contains an anchor tag.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows HTML markup (bold, colours, line breaks, links).
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
        // Once set, the link movement method stays for later texts too; the "<a " check only skips
        // it for markup without links.
        if (html != null && html.contains("<a ")) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
