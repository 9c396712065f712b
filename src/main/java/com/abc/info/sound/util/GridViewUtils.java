/*
 * Measures every adapter item in turn, reusing one view, and sums the heights. The sum is then
 * scaled down by a fixed formula, a caller-supplied extra is added, and the result becomes the
 * grid's layout height before a new layout is requested.
 */
package com.abc.info.sound.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A utility class for handling GridView height
 */
public class GridViewUtils
{

	static int counter = 0;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setGridViewHeight(GridView gridView, int extraHeight)
	{
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null)
			// pre-condition
			return;

		// sum the measured heights of all items
		int totalHeight = 0;


		int widthInPx = gridView.getWidth();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(widthInPx,
				View.MeasureSpec.UNSPECIFIED);

		View view = null;

		for (int position = 0; position < listAdapter.getCount(); position++)
		{
			// Passing the previous item back as the convertView lets the adapter reuse one view
			// for every position. Only the first position gets fresh layout params.
			view = listAdapter.getView(position, view, gridView);
			if (position == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		Log.e("total H", "H:-" + totalHeight);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		// shrink the summed height, add one pixel per gap, then halve it
		totalHeight = (int) (totalHeight / 1.2);

		// Example: three items of 120 px sum to 360, which becomes 300 after dividing by 1.2, then
		// (300 + 2) / 2 = 151, plus extraHeight. With no items, the sum is 0 and (0 - 1) / 2
		// truncates to 0, leaving only extraHeight.
		int gapsHeight = (listAdapter.getCount() - 1) * 1;
		totalHeight = (totalHeight + gapsHeight) / 2;
		params.height =  totalHeight + extraHeight;
		
		Log.e("height", ":-" + totalHeight);
		gridView.setLayoutParams(params);
		gridView.requestLayout();
	}

}
