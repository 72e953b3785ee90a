/*
 * Backs the chat input's "more" menu, showing one row per menu entry with its icon and label taken
 * from resource ids. Rows are recycled through a view holder kept in each view's tag. A red dot is
 * shown on the entry keyed "love_flower" until the preference "love_flower_click" becomes true,
 * which this class only reads and never writes. Tapping a row passes only the entry's key to the
 * registered listener.
 */
package app.chatinput.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import c.y.l.m.chatinput.R;

import com.app.util.SPManager;

import menu.MenuItemData;

import java.util.List;

public class ChatInputMoreAdapter extends BaseAdapter
{
	public List<MenuItemData> items;
	public LayoutInflater inflater;
	public OnItemClickListener listener;

	public ChatInputMoreAdapter(Context context, List<MenuItemData> items)
	{
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the view asks for no rows.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChatInputMoreViewHolder holder;
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_chat_input_more_cyl, null);
			holder = new ChatInputMoreViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChatInputMoreViewHolder)convertView.getTag();
		}
		final MenuItemData item = this.items.get(position);
		// A zero id is treated as "no icon" and the image call is skipped.
		if (item.getIconRes() != 0) {
			holder.iconView.setImageResource(item.getIconRes());
		}
		if (item.getTextRes() != 0) {
			holder.textView.setText(item.getTextRes());
		}
		// red dot until the flower entry has been clicked once
		if ("love_flower".equals(item.getKey()) && (!isLoveFlowerClicked())) {
			holder.pointView.setVisibility(View.VISIBLE);
		} else {
			holder.pointView.setVisibility(View.INVISIBLE);
		}
		// The listener is set again on every bind, so a recycled row reports the item now bound to
		// it and not the one it showed before.
		holder.rootView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChatInputMoreAdapter.this.onItemClick(item, v);
			}
		});
		return convertView;
	}

	/**
	 * The clicked view is not used, and with no listener registered the tap does nothing.
	 */
	private void onItemClick(MenuItemData item, View view)
	{
		if (this.listener != null) {
			this.listener.onItemSelected(item.getKey());
		}
	}

	public void setListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}

	public OnItemClickListener getListener()
	{
		return this.listener;
	}

	/**
	 * Defaults to false, so the dot shows until some other code stores true under this key.
	 */
	public boolean isLoveFlowerClicked()
	{
		return SPManager.getInstance().getBoolean("love_flower_click", false);
	}

	/**
	 * Looks up the four child views once per inflated row, so later binds need no further
	 * searches.
	 */
	public class ChatInputMoreViewHolder
	{
		public ImageView iconView;
		public TextView textView;
		public ViewGroup rootView;
		public View pointView;

		public ChatInputMoreViewHolder(View convertView)
		{
			this.iconView = ((ImageView)convertView.findViewById(R.id.iv_image));

			this.rootView = ((ViewGroup)convertView.findViewById(R.id.root_view));

			this.textView = ((TextView)convertView.findViewById(R.id.tv_content));

			this.pointView = convertView.findViewById(R.id.av_point);
		}
	}

	public static abstract interface OnItemClickListener
	{
		public abstract void onItemSelected(String paramString);
	}
}
