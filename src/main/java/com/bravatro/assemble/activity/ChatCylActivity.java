package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.chat.ChatCylWidget;

/**
 * Hosts ChatCylWidget, the one-to-one chat; its extra (the partner's UserForm from
 * AppNavigator.openChat) is read by the widget, and pulling its list down asks for older
 * messages.
 */
public class ChatCylActivity extends BaseActivity {
    public ChatCylWidget chatWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        chatWidget = new ChatCylWidget(this);
        setWidget(chatWidget);
        // pulled down, the chat shows older messages
        chatWidget.smartRefreshLayout.setOnRefreshListener(chatWidget::onRefresh);
    }
}
