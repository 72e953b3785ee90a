/*
 * Lists the user's audio quick replies, with the presenter driving them. The adapter shares the
 * presenter, which loads the replies and calls back through the view methods. showEmptyState
 * refreshes the list, and showDeleteConfirm and showReplyEditor collect the user's decision before
 * handing it back to the presenter. onRemarkUpdated reloads the list. Playback pauses when the
 * page pauses, and the adapter's player is released on destroy.
 */
package com.bravatro.assemble.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.assemble.R;

import alert.ConfirmDialog;
import app.base.BasePresenter;
import app.quickreply.QuickReplyAudioAdapter;
import app.quickreply.QuickReplyPresenter;
import app.quickreply.QuickReplyView;

/**
 * The audio quick replies page (AppNavigator.openQuickReply): the user's voice clips, each played
 * on tap, its remark edited, or deleted after a confirmation.
 */
public class QuickReplyCylActivity extends BaseActivity implements QuickReplyView {
    public QuickReplyPresenter presenter;
    public QuickReplyAudioAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        // onCreateContent uses the presenter field without creating it, so getPresenter must have
        // run before that.
        if (presenter == null) presenter = new QuickReplyPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quick_reply_cyl);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickReplyAudioAdapter(this, presenter);
        list.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the presenter's callback has a
        // list to refresh.
        presenter.reloadReplies();
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The list is redrawn on every load, empty or not.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteConfirm(final int id, final int position) {
        new ConfirmDialog(this, getString(R.string.quick_reply_delete_confirm), "delete", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String type, String otherId) {
                // Only a confirm deletes; cancel and close do nothing. The position goes along
                // with the id so the presenter can act on the matching row.
                presenter.deleteReply(id, position);
            }

            @Override
            public void onCancel(String type) {
            }

            @Override
            public void onClose(String imId) {
            }
        }).show();
    }

    @Override
    public void showReplyEditor(final QuickReply item) {
        final EditText input = new EditText(this);
        input.setId(R.id.et_content);
        input.setHint(R.string.quick_reply_remark_hint);
        input.setText(item.getRemark());
        // The remark is trimmed before it reaches the presenter; cancelling sends nothing.
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(R.string.confirm, (d, w) -> presenter.updateRemark(item.getId(), input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onRemarkUpdated(String remark) {
        // Shows the text the presenter passed, then reloads so the edited remark appears in the
        // list.
        showToast(remark);
        presenter.reloadReplies();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground.
        adapter.pausePlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's player before the base teardown.
        adapter.audioPlayer.release();
        super.onDestroy();
    }
}
