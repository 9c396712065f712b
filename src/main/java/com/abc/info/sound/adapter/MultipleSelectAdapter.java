/*
 * Shows strings that pack a status and a name as rows with a status icon, a title and an image
 * found by name among mipmap resources. setItems swaps in a new list and refreshes the view, and
 * getView recycles rows through a holder kept in the tag.
 */
package com.abc.info.sound.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.info.sound.R;

import java.util.ArrayList;

public class MultipleSelectAdapter extends BaseAdapter {

	private ArrayList<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	private Activity activity;

	public MultipleSelectAdapter(Activity activity, ArrayList<String> items) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * Stores the given list itself and calls notifyDataSetChanged so the attached list view
	 * redraws.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		MultipleSelectViewHolder multipleSelectViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_multiple_select, viewGroup, false);
			multipleSelectViewHolder = new MultipleSelectViewHolder(view);
			view.setTag(multipleSelectViewHolder);

		} else {
			multipleSelectViewHolder = (MultipleSelectViewHolder) view.getTag();
		}

		// Each item must be "status@@@@name". For example, "yes@@@@task_a" splits into "yes" and
		// "task_a". An item without the separator throws on parts[1].
		String parts[] = items.get(i).split("\\@@@@");
		
		// An empty name also throws, since split drops trailing empty strings: "yes@@@@" gives
		// only "yes". Extra separators are ignored past parts[1]: "yes@@@@a@@@@b" shows "a".
		multipleSelectViewHolder.titleView.setText(parts[1]);
		// "yes" and "no" pick the success and fail icons; any other status gets
		// R.mipmap.tranfarant.
		if (parts[0].equals("yes")) {
			multipleSelectViewHolder.statusIconView.setImageResource(R.mipmap.success_task);
		} else if (parts[0].equals("no")) {
			multipleSelectViewHolder.statusIconView.setImageResource(R.mipmap.fail_task);
		} else {
			multipleSelectViewHolder.statusIconView.setImageResource(R.mipmap.tranfarant);
		}
		
		// Example: name "task_a" resolves to the mipmap named task_a; getIdentifier returns 0 when
		// no such mipmap exists.
		int resId = activity.getResources().getIdentifier(parts[1], "mipmap", activity.getPackageName());
		multipleSelectViewHolder.iconView.setImageResource(resId);
		return view;
	}	

	private class MultipleSelectViewHolder {

		private ImageView iconView, statusIconView;
		private TextView titleView;		
		public MultipleSelectViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.ivMultiWork);
			statusIconView = (ImageView) view.findViewById(R.id.ivCheck);
			titleView = (TextView) view.findViewById(R.id.tvTastName);
		}
	}
}
