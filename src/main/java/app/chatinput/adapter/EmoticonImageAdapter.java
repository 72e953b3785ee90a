/*
 * Lists emoticon images in a RecyclerView through the shared base adapter, which inflates the
 * layout returned by getLayoutId. Each item loads its image from a URL into iv_image. A tap copies
 * the adapter's current keyword onto the emoticon and then hands the emoticon to the listener.
 */
package app.chatinput.adapter;

import android.view.View;

import c.y.l.m.chatinput.R;

import com.app.model.protocol.bean.EmoticonImage;

import widget.OnNormalClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EmoticonImageAdapter extends BaseRecyclerAdapter<ViewHolder>
{
	public List<EmoticonImage> emoticons = new ArrayList();
	public OnEmoticonClickListener listener;
	public String keyword;

	public void setEmoticons(List<EmoticonImage> emoticons)
	{
		// A null list is ignored, so the old list stays and no refresh happens.
		if (emoticons == null) {
			return;
		}
		this.emoticons = emoticons;

		notifyDataSetChanged();
	}

	public void setListener(OnEmoticonClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getItemCount()
	{
		return this.emoticons.size();
	}

	@Override
	public void onBindItem(ViewHolder holder, int position)
	{
		final EmoticonImage emoticon = this.emoticons.get(position);

		holder.loadImage(R.id.iv_image, emoticon.getFile_url());

		holder.itemView.setOnClickListener(new OnNormalClickListener()
		{
			@Override
			public void onNormalClick(View v)
			{
				if (EmoticonImageAdapter.this.listener == null) {
					return;
				}
				// The keyword is read when the tap happens, not at bind time, so a later
				// setKeyword also applies to items already on screen. It is written into the
				// shared EmoticonImage object itself.
				emoticon.setEmoticon_keyword(EmoticonImageAdapter.this.keyword);
				EmoticonImageAdapter.this.listener.onEmoticonClick(emoticon);
			}
		});
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	@Override
	public int getLayoutId()
	{
		// The base adapter inflates this layout for every item.
		return R.layout.item_expression_image_cyl;
	}

	public static abstract interface OnEmoticonClickListener
	{
		public abstract void onEmoticonClick(EmoticonImage paramEmoticonImage);
	}
}
