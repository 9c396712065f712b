/*
 * Shows a list of JSON objects as rows with a name and a count. The list passed in is kept as the
 * same reference, so later changes to it show after the adapter is notified. getView inflates
 * row_group only for new rows, caches its views in a holder, and reads two string fields per row.
 */
package com.abc.info.sound.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListAdapter extends BaseAdapter {

	private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
	private LayoutInflater inflater;
	private Activity activity;

	public GroupListAdapter(Activity activity, ArrayList<JSONObject> items) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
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

		GroupViewHolder groupViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_group, viewGroup, false);
			groupViewHolder = new GroupViewHolder(view);
			view.setTag(groupViewHolder);

		} else {
			groupViewHolder = (GroupViewHolder) view.getTag();
		}

		JSONObject object = items.get(i);

		try {

			// getString turns non-string values into text, so a count of 5 shows "5"; a missing
			// key throws, the error is printed, and any field not yet set keeps the recycled text.
			groupViewHolder.nameView.setText(object.getString(ApiConstants.userNameKey));
			groupViewHolder.countView.setText(object.getString(ApiConstants.userCountKey));

		} catch (JSONException e) {
			e.printStackTrace();			
		}

		return view;
	}

	private class GroupViewHolder {

		private TextView nameView, countView;
		private LinearLayout layout;

		public GroupViewHolder(View view) {

			// The layout is looked up only to apply the typeface to the whole row.
			layout = (LinearLayout) view.findViewById(R.id.llytMain);

			nameView = (TextView) view.findViewById(R.id.tvName);
			countView = (TextView) view.findViewById(R.id.tvCount);

			AdUtils.applyTypeface(layout);
		}

	}
}
