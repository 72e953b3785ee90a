/*
 * Lists quick replies of three kinds: audio, an "add audio" entry, and plain text. Binding picks
 * the icon, text colour and text for each kind. Tapping the add entry calls onAddAudioClick and
 * stores a per-user flag that hides its tip. Any other tap goes to onReplyClick. When the add
 * entry's view is attached, the listener receives that view through onViewShown after a post.
 */
package app.chatinput.adapter;

import android.view.View;

import c.y.l.m.chatinput.R;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SPManager;

import widget.OnNormalClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends BaseRecyclerAdapter<ViewHolder>
{
	public List<QuickReply> replies = new ArrayList();
	public QuickReplyListener listener;

	public void setListener(QuickReplyListener listener)
	{
		this.listener = listener;
	}

	public void setReplies(List<QuickReply> replies)
	{
		// Replaces the whole list and rebinds every row; the list is used as given.
		this.replies = replies;

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return this.replies.size();
	}

	@Override
	public void onBindItem(ViewHolder holder, int position)
	{
		final QuickReply reply = this.replies.get(position);

		holder.setText(R.id.tv_content, reply.getContent());
		// 8 and 0 are View.GONE and View.VISIBLE. The tip is hidden first so a recycled row does
		// not keep it, and only the add entry can show it again.
		holder.setVisibility(R.id.tv_tip, 8);
		if (reply.isAudio())
		{
			holder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_audio_type_cyl);

			// Audio and text entries share this colour, while the add entry uses a different one.
			holder.setTextColor(R.id.tv_content, -13421773);

			// An audio entry shows its remark, which overwrites the content set above.
			holder.setText(R.id.tv_content, reply.getRemark());
			holder.setVisibility(R.id.iv_icon, 0);
		}
		else if (reply.isAdd())
		{
			holder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_add_audio_cyl);

			holder.setTextColor(R.id.tv_content, -11698453);
			holder.setVisibility(R.id.iv_icon, 0);

			// The add entry shows a fixed label instead of its content.
			holder.setText(R.id.tv_content, "语音");
			// tip stays visible until the user has tapped "add audio" once
			if (!SPManager.getInstance().getBoolean("quick_reply_show_add_audio_tip_" + RuntimeData.getInstance().getUserId(), false)) {
				holder.setVisibility(R.id.tv_tip, 0);
			}
		}
		else if (reply.isText())
		{
			holder.setVisibility(R.id.iv_icon, 8);

			holder.setTextColor(R.id.tv_content, -13421773);
		}
		holder.itemView.setOnClickListener(new OnNormalClickListener()
		{
			@Override
			public void onNormalClick(View v)
			{
				if (QuickReplyAdapter.this.listener == null) {
					return;
				}
				if (reply.isAdd())
				{
					QuickReplyAdapter.this.listener.onAddAudioClick();

					// The flag is stored after the callback, and only for the add entry.
					SPManager.getInstance().putBoolean("quick_reply_show_add_audio_tip_" + RuntimeData.getInstance().getUserId(), true);
				}
				else
				{
					QuickReplyAdapter.this.listener.onReplyClick(reply);
				}
			}
		});
	}

	@Override
	public void onViewAttachedToWindow(ViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);

		// -1 is RecyclerView.NO_POSITION, which a holder can report while it is not bound to an
		// adapter item.
		int position = holder.getAdapterPosition();
		final View itemView = holder.itemView;
		if (position != -1 && this.replies.get(position).isAdd()) {
			// Posting delays the callback until after the current layout pass, so the view has its
			// size and position when the listener gets it.
			itemView.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (QuickReplyAdapter.this.listener != null) {
						QuickReplyAdapter.this.listener.onViewShown(itemView);
					}
				}
			});
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.item_quick_replie_cyl;
	}

	public static abstract interface QuickReplyListener
	{
		public abstract void onReplyClick(QuickReply paramQuickReply);

		public abstract void onAddAudioClick();

		public abstract void onViewShown(View paramView);
	}
}
