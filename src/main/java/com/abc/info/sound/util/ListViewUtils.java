/*
 * Sets a ListView's layout height to the summed measured height of all its items plus one divider
 * between each pair, so the list's own height covers every row.
 */
package com.abc.info.sound.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A utility class for handling listview height
 */
public class ListViewUtils
{

	static int counter = 0;

	public static void setListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			// pre-condition
			return;

		// get listview height
		int totalHeight = 0;


		int widthInPx = listView.getWidth();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(widthInPx,
				View.MeasureSpec.UNSPECIFIED);

		View view = null;

		for (int position = 0; position < listAdapter.getCount(); position++)
		{
			// Reuses the previous item as the convertView, so a single view is measured for each
			// position in turn.
			view = listAdapter.getView(position, view, listView);
			if (position == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		Log.e("total H", "H:-" + totalHeight);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		 // Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304. Unlike
		 // GridViewUtils, no scaling is applied.
		 params.height = totalHeight
		 + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

}
