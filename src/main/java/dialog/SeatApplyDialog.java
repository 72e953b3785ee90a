/*
 * Lists mic applications in a bottom dialog, backed by the shared applies list and the adapter
 * over it. setRoomInfo reloads the list through the presenter, so setPresenter has to come first
 * or the load is skipped. onContentCreated attaches the adapter to the RecyclerView. Each row
 * offers agree to a room manager looking at someone else's application, and cancel on the viewer's
 * own. Either answer goes to the presenter and removes the row at once, without waiting for the
 * server.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import roompresenter.VoiceRoomPresenter;

/**
 * The voice room's mic applications: a manager agrees to each; the applicant may take back
 * its own.
 */
public class SeatApplyDialog extends BaseDialog {
    public FamilyVoiceRoomP roomInfo;
    public VoiceRoomPresenter presenter;
    public final List<User> applies = new ArrayList<>();
    public final BaseRecyclerAdapter<ViewHolder> adapter = new BaseRecyclerAdapter<ViewHolder>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_seat_apply;
        }

        @Override
        public int getItemCount() {
            return applies.size();
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            final User user = applies.get(position);
            holder.setText(R.id.tv_nickname, user.getNickname());
            holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
            // self compares the row's id with the signed-in user's id. The two buttons are then
            // exclusive, and neither shows when a non-manager looks at another user's row.
            boolean self = user.getId() == RuntimeData.getInstance().getUserId();
            holder.setVisible(R.id.tv_agree, !self && roomInfo != null && roomInfo.isManager());
            holder.setVisible(R.id.tv_cancel, self);
            holder.getView(R.id.tv_agree).setOnClickListener(v -> answer(user, true));
            holder.getView(R.id.tv_cancel).setOnClickListener(v -> answer(user, false));
        }
    };

    public SeatApplyDialog(Context context, FamilyVoiceRoomP roomInfo) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, -1, -2);
        this.roomInfo = roomInfo;
    }

    public void setPresenter(VoiceRoomPresenter presenter) {
        this.presenter = presenter;
    }

    public void setRoomInfo(FamilyVoiceRoomP roomInfo) {
        this.roomInfo = roomInfo;
        if (presenter == null) {
            return;
        }
        presenter.loadApplies(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                applies.clear();
                // The list is cleared before the check, so a failed or empty answer shows no rows
                // and the empty label, not the old entries.
                if (result != null && result.isErrorNone() && result.getUsers() != null) {
                    applies.addAll(result.getUsers());
                }
                adapter.notifyDataSetChanged();
                // The lookup is null-checked because findViewById returns null when the view is
                // not in the current content, for example before the content has been created.
                View empty = findViewById(R.id.tv_empty);
                if (empty != null) {
                    empty.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void answer(User user, boolean agree) {
        if (presenter == null) {
            return;
        }
        if (agree) {
            presenter.answerApply(user.getId(), true);
        } else {
            // cancelApply takes no user; it is reached only from the viewer's own row, which is
            // the only row whose cancel button shows.
            presenter.cancelApply();
        }
        // remove drops the first entry equal to user. With no presenter the method returns
        // earlier, so nothing is removed.
        applies.remove(user);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_seat_apply;
    }

    @Override
    public void onContentCreated() {
        super.onContentCreated();
        RecyclerView list = findViewById(R.id.rv_applies);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}
