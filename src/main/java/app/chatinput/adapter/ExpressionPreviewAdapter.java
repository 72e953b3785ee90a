/*
 * Shows a list of strings in a RecyclerView, one text view per item. A single click listener is
 * attached to each item's text view. No position is passed with the click, so the listener must
 * work out the item from the clicked view itself.
 */
package app.chatinput.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.chatinput.R;

import com.ansen.shape.AnsenTextView;

import java.util.List;

public class ExpressionPreviewAdapter extends RecyclerView.Adapter<ExpressionPreviewAdapter.PreviewViewHolder>
{
	public List<String> items;
	public Context context;
	public View.OnClickListener itemClickListener;

	public ExpressionPreviewAdapter(List<String> items, Context context)
	{
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount()
	{
		// A null list yields zero items.
		return this.items == null ? 0 : this.items.size();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(PreviewViewHolder holder, int position)
	{
		String item = this.items.get(position);
		((AnsenTextView)holder.itemView.findViewById(R.id.tv_item)).setText(item);
		// The same listener instance is shared by every row.
		holder.itemView.findViewById(R.id.tv_item).setOnClickListener(this.itemClickListener);
	}

	@Override
	public ExpressionPreviewAdapter.PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because the RecyclerView adds the view itself, while the parent
		// still supplies the layout params.
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_useful_expressions_preview_item_cyl, parent, false);
		return new PreviewViewHolder(view);
	}

	public class PreviewViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Holds no child references, so onBindViewHolder looks up tv_item on every bind.
		 */
		public PreviewViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
