/*
 * Supplies the cells of an emoticon grid page. Each emoticon cell shows a bitmap loaded from the
 * emoticon's file name through EmoticonUtil. One extra cell after the last emoticon shows a delete
 * icon. Cell views are recycled through a holder stored in the view tag.
 */
package app.chatinput.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import c.y.l.m.chatinput.R;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.List;

public class EmoticonGridAdapter extends BaseAdapter
{
	public Context context;
	public List<Emoticon> emoticons;

	public EmoticonGridAdapter(Context context, List<Emoticon> emoticons)
	{
		this.context = context;
		this.emoticons = emoticons;
	}

	// one extra cell at the end for the delete button
	@Override
	public int getCount()
	{
		// For example, 20 emoticons give 21 cells, and index 20 is the delete cell. The list must
		// not be null.
		return this.emoticons.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		// Only positions below the list size have an entry; the delete cell has no backing item.
		return this.emoticons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EmoticonViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_emoticon_cyl, null);
			holder = new EmoticonViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (EmoticonViewHolder)convertView.getTag();
		}
		// Position equals the list size only for the trailing extra cell.
		if (position == this.emoticons.size())
		{
			holder.imageView.setImageResource(R.mipmap.icon_emoticon_delete_cyl);
		}
		else
		{
			Emoticon emoticon = this.emoticons.get(position);
			// A null entry or an empty file name skips the image call, so the view keeps its
			// current image.
			if ((emoticon != null) && (!TextUtils.isEmpty(emoticon.getFile())))
			{
				// The bitmap is decoded from the file again on every bind.
				Bitmap bitmapMap = EmoticonUtil.getBitmapByFile(this.context, emoticon.getFile());
				holder.imageView.setImageBitmap(bitmapMap);
			}
		}
		return convertView;
	}

	public class EmoticonViewHolder
	{
		public ImageView imageView;

		public EmoticonViewHolder(View convertView)
		{
			this.imageView = ((ImageView)convertView.findViewById(R.id.image));
		}
	}
}
