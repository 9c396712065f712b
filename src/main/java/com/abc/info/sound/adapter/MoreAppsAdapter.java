/*
 * Lists promoted apps from JSON objects, each row showing name, logo, status, reward amount,
 * referral code and note, with three actions. The store button launches the app if it is
 * installed, otherwise opens its Play Store page and, for a positive amount, marks
 * AdUtils.moreAppsInstallPending and starts MoreAppsTask with "1". The copy button puts a referral
 * code on the clipboard, and the check status link shows a dialog with that entry's check status
 * text. Logos load through the ImageLoader singleton that AbcSoundApp.onCreate configures, using
 * the app's shared display options.
 */
package com.abc.info.sound.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.info.sound.AbcSoundApp;
import com.abc.info.sound.R;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsAdapter extends BaseAdapter {

	/**
	 * One clipboard manager per adapter; clip is replaced on each copy tap.
	 */
	private ClipboardManager clipboardManager;
	private ClipData clip;
	private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
	private LayoutInflater inflater;
	private Activity activity;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private AbcSoundApp app;

	public MoreAppsAdapter(Activity activity, ArrayList<JSONObject> items) {
		clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		this.items = items;
		this.activity = activity;

		inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageLoader.getInstance();
		// getAppContext returns the static app instance, so AbcSoundApp must be set up before the
		// adapter is built.
		app = (AbcSoundApp) AbcSoundApp.getAppContext().getApplicationContext();
		// Shares the app's cached options; if another caller built them first, its placeholder
		// shows instead of loading_large.
		displayOptions = app.getDisplayOptions(R.mipmap.loading_large);
	}

	/**
	 * Only existence is checked: NameNotFoundException means not installed, and the GET_ACTIVITIES
	 * flag does not change that answer.
	 */
	private boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();

		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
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
		MoreAppsViewHolder moreAppsViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_more_app, viewGroup, false);
			moreAppsViewHolder = new MoreAppsViewHolder(view);
			view.setTag(moreAppsViewHolder);

		} else {
			moreAppsViewHolder = (MoreAppsViewHolder) view.getTag();
		}

		final JSONObject object = items.get(i);
		// Cleared first, so a row whose item fails to bind keeps no listener of a recycled item.
		moreAppsViewHolder.playStoreButton.setOnClickListener(null);
		moreAppsViewHolder.copyButton.setOnClickListener(null);
		moreAppsViewHolder.checkStatusView.setOnClickListener(null);

		try {

			moreAppsViewHolder.appNameView.setText(object.getString(ApiConstants.appNameKey));

			String status = object.getString(ApiConstants.statusKey);
			// The match is exact and case-sensitive, so only "Pending" shows the check status
			// link.
			if (status.equals("Pending")) {
				moreAppsViewHolder.checkStatusView.setVisibility(View.VISIBLE);
			} else {
				moreAppsViewHolder.checkStatusView.setVisibility(View.GONE);
			}
			moreAppsViewHolder.statusView.setText(status);

			final String amount = object.getString(ApiConstants.amountKey);

			// A non-numeric amount throws NumberFormatException, which the last catch logs. The
			// rest of the row then keeps recycled values, but no recycled listener. Zero or less
			// hides both the amount and the status layout.
			if (Float.valueOf(amount) > 0) {
				moreAppsViewHolder.amountView.setVisibility(View.VISIBLE);
				moreAppsViewHolder.statusLayout.setVisibility(View.VISIBLE);
				moreAppsViewHolder.amountView.setText(amount);
			} else {
				moreAppsViewHolder.amountView.setVisibility(View.GONE);
				moreAppsViewHolder.statusLayout.setVisibility(View.GONE);
			}
			moreAppsViewHolder.referCodeView.setText(object.getString(ApiConstants.referralCodeKey));
			moreAppsViewHolder.noteView.setText(object.getString(ApiConstants.noteKey));
			final String packageName = object.getString(ApiConstants.packageNameKey);
			final String checkStatus = object.getString(ApiConstants.checkStatusKey);
			object.getString(ApiConstants.idKey);

			// The logo value is appended to ApiConstants.baseUrl to form the image URL.
			imageLoader.displayImage(ApiConstants.baseUrl + object.getString(ApiConstants.appLogoKey), moreAppsViewHolder.appIcon, displayOptions);

			moreAppsViewHolder.playStoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (isPackageInstalled(AbcSoundApp.getAppContext(), packageName)) {
							// This is null for a package without a launch activity; startActivity
							// then throws and the catch below prints it.
							Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
							activity.startActivity(intent);

						} else {
							// Opens the Play Store details page for packageName through whatever
							// app handles that https URL.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
							activity.startActivity(intent);
							// Only entries with a positive amount set moreAppsInstallPending and
							// send "1". InstallBroadcast clears the flag and sends "2" when a
							// package is installed.
							if (Float.valueOf(amount) > 0) {
							    AdUtils.moreAppsInstallPending = true;
								new AdUtils.MoreAppsTask("1", packageName).execute();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			moreAppsViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The code is read from the JSON at tap time, so a missing key only prints
						// an error when tapped, and no toast shows.
						clip = ClipData.newPlainText("text", object.getString(ApiConstants.refrellCodeKey));
						clipboardManager.setPrimaryClip(clip);
						Toast.makeText(activity, "Copy to Refer Code.", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			moreAppsViewHolder.checkStatusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// checkStatus was captured at bind time and becomes the dialog text under the
					// CheckStatus title.
					AdUtils.showMessageDialog(activity, activity.getString(R.string.CheckStatus), checkStatus);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Built once per inflated row and kept in its tag, so getView skips the lookups on reuse.
	 */
	private class MoreAppsViewHolder {

		private TextView appNameView, referCodeView, statusView, checkStatusView, amountView, noteView;
		private LinearLayout mainLayout, statusLayout;
		private ImageView appIcon;
		private ImageButton copyButton, playStoreButton;

		public MoreAppsViewHolder(View view) {

			mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
			statusLayout = (LinearLayout) view.findViewById(R.id.llytStatus);
			appIcon = (ImageView) view.findViewById(R.id.ivAppName);
			appNameView = (TextView) view.findViewById(R.id.tvAppName);
			referCodeView = (TextView) view.findViewById(R.id.tvRefferCode);
			statusView = (TextView) view.findViewById(R.id.tvStatus);
			checkStatusView = (TextView) view.findViewById(R.id.tvCheckStatus);
			amountView = (TextView) view.findViewById(R.id.tvAmount);
			noteView = (TextView) view.findViewById(R.id.tvNote);
			copyButton = (ImageButton) view.findViewById(R.id.ibtnCopy);
			playStoreButton = (ImageButton) view.findViewById(R.id.ivPlayStore);

			// Underlines the whole label, from 0 to its length, once per inflated row.
			SpannableString content = new SpannableString(activity.getString(R.string.CheckStatus));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			checkStatusView.setText(content);

			AdUtils.applyTypeface(mainLayout);
		}

	}
}
