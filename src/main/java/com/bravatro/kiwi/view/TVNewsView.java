package com.bravatro.kiwi.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.Televisions;

/**
 * The TV news line (an announcement over the chat), shown for its seconds. A tap on a news that
 * leads to a family (its link carries family_id) tells onFamilyClick with that id; any other
 * tells onNewsClick with the link and the text.
 */
public class TVNewsView extends AppCompatTextView {
    public interface Callback {
        void onFamilyClick(String familyId, String redPacketId);

        void onNewsClick(String clientUrl, String content);
    }

    public Callback callback;
    public Televisions news;
    private final Runnable hide = () -> setVisibility(GONE);

    public TVNewsView(Context context) {
        this(context, null);
    }

    public TVNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (callback == null || news == null) {
                return;
            }
            String url = news.getClient_url();
            String familyId = url == null ? null : Uri.parse(url).getQueryParameter("family_id");
            if (!TextUtils.isEmpty(familyId)) {
                callback.onFamilyClick(familyId, Uri.parse(url).getQueryParameter("red_packet_id"));
            } else {
                callback.onNewsClick(url, news.getContent());
            }
        });
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public void setData(Televisions news) {
        this.news = news;
        removeCallbacks(hide);
        if (news == null || TextUtils.isEmpty(news.getContent())) {
            setVisibility(GONE);
            return;
        }
        setText(Html.fromHtml(news.getContent()));
        setVisibility(VISIBLE);
        if (news.getSeconds() > 0) {
            postDelayed(hide, news.getSeconds() * 1000L);
        }
    }

    public void release() {
        removeCallbacks(hide);
        callback = null;
    }
}
