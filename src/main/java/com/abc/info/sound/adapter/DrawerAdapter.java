/*
 * Binds DrawerItem entries to recycled drawer rows and highlights one of them. getView reuses a
 * holder kept in the row tag, fills icon and title, paints the row at selectedPosition as selected
 * and every other row as unselected, and records the selected row's layout. setSelectedItem moves
 * the highlight directly between views when it can and otherwise leaves repainting to the next
 * getView.
 */
package com.abc.info.sound.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
	Context context;
	List<DrawerItem> items;
	int layoutResId;
	private int selectedPosition = 0;
	private View selectedView;

	public DrawerAdapter(Context context, int layoutResId, List<DrawerItem> items) {
		super(context, layoutResId, items);
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;

	}

	/**
	 * Backgrounds swap only when both the new and stored views are non-null and differ; in every
	 * case the position and view are stored. Example: setSelectedItem(2, null) only sets
	 * selectedPosition to 2 and clears selectedView.
	 */
	public void setSelectedItem(int pos, View view) {

		selectedPosition = pos;
		if (view != null) {
			if (selectedView != null) {
				if (view != selectedView) {
					selectedView.setBackgroundResource(R.drawable.drawer_row_unselected);
					view.setBackgroundResource(R.drawable.drawer_row_selected);
				}
			}
		}
		selectedView = view;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		DrawerViewHolder holder = null;
		LayoutInflater inflater = null;
		if (row == null) {
			// context must be an Activity; the cast throws otherwise.
			inflater = ((Activity) context).getLayoutInflater();

			holder = new DrawerViewHolder();
			row = inflater.inflate(R.layout.row_drawer, parent, false);

			holder.layout = (LinearLayout) row.findViewById(R.id.itemLayout);
			holder.titleView = (TextView) row.findViewById(R.id.drawer_itemName);
			holder.iconView = (ImageView) row.findViewById(R.id.drawer_icon);
			// Typeface is applied once per inflated row, not on each rebind.
			AdUtils.applyTypeface(holder.layout);

			row.setTag(holder);
		} else {
			holder = (DrawerViewHolder) row.getTag();
		}

		DrawerItem item = items.get(position);
		holder.iconView.setImageDrawable(row.getResources().getDrawable(item.getIconRes()));
		holder.titleView.setText(item.getTitle());
		if (selectedPosition == position) {

			holder.layout.setBackgroundResource(R.drawable.drawer_row_selected);
			selectedView = holder.layout;
		} else {

			holder.layout.setBackgroundResource(R.drawable.drawer_row_unselected);
		}
		return row;
	}

	private static class DrawerViewHolder {

		LinearLayout layout;
		TextView titleView;
		ImageView iconView;

	}

}
