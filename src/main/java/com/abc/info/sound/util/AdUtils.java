/*
 * Keeps process-wide ad state in static fields and loads AdMob and Facebook banners and
 * interstitials into layouts or on screen. Each loader first calls resetDailyCounterIfNewDay, then
 * returns early when its ad unit id is empty or adsDisabled is set. Banner and interstitial clicks
 * go through recordAdClick or recordInterstitialClick, which raise the daily click count in
 * AppPreferences and call checkAdLimit to set adsDisabled. Boolean toggles switch between two ad
 * unit ids per format and between the two interstitial networks. postRequest builds a JSON body
 * and posts it through ApiClient; MoreAppsTask and RatingTask call it off the main thread.
 */
package com.abc.info.sound.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.info.sound.AbcSoundApp;
import com.abc.info.sound.R;
import com.abc.info.sound.util.network.ApiClient;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Ad state lives in static fields shared by the whole process, while the daily ad click count,
 * its date and the last-click time are kept in AppPreferences.
 */
public class AdUtils {

    /**
     * One dialog shared by the whole process: showProgress replaces it and dismissProgress closes
     * it.
     */
    public static ProgressDialog progressDialog;
    public static String videoId = "";

    /**
     * Sent under ApiConstants.isDownloadKey in every postRequest body.
     */
    public static Boolean testMode = false;

    /**
     * Set by each banner click and cleared by resetBannerFlag once a click time is stored.
     */
    public static boolean bannerShown = false;
    public static boolean interstitialShown = false;
    /**
     * Flipped on every loadBannerAd call that gets past the early return, so successive banners
     * use alternating ad unit ids.
     */
    public static boolean useFirstBannerId = false;
    public static boolean useFirstInterstitialId = false;
    public static volatile Boolean taskInstallPending = false;
    public static volatile Boolean pendingFlag = false;
    public static volatile String pendingMessage = "";
    /**
     * Set only by checkAdLimit; while true, every loader returns before creating an ad.
     */
    public static volatile Boolean adsDisabled = false;
    public static volatile Boolean moreAppsInstallPending = false;
    /**
     * Each interstitial loader sets this to true; the AdMob load listener shows the ad only while
     * it is true.
     */
    public static volatile Boolean showOnLoad = true;
    /**
     * Starts false, so the first showInterstitialIfReady call takes the Facebook route.
     */
    public static Boolean admobInterstitialNext = false;
    public static com.facebook.ads.AdView fbBannerAd;
    /**
     * Holds the most recently created Facebook interstitial; its load listener shows whatever this
     * field holds at that moment.
     */
    public static InterstitialAd fbInterstitialAd;
    public static String senderId = "YOUR_APP_ID";

    /**
     * Builds a new Typeface from the asset on each call instead of caching one.
     */
    public static Typeface getBoldTypeface() {
        return Typeface.createFromAsset(AbcSoundApp.getAppContext().getAssets(), "font/Raleway-Bold.ttf");
    }

    /**
     * The timestamp must be epoch milliseconds as a decimal string; anything else throws
     * NumberFormatException to the caller. The result uses the default time zone and locale.
     */
    public static String formatTimestamp(String timestamp, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(timestamp));

        return sdf.format(cal.getTime());
    }

    /**
     * Runs synchronously on the calling thread and returns the server response as a string, or ""
     * if any step throws. The StrictMode policy is replaced with permitAll so the network call is
     * not rejected by the thread's policy.
     */
    public static String postRequest(String apiName, HashMap<String, String> inputParams) {

        try {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Stays 0 when the package lookup fails, and 0 is then sent as the version.
            int versionCode = 0;

            try {
                versionCode = AbcSoundApp.getAppContext().getPackageManager().getPackageInfo(AbcSoundApp.getAppContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                String requestUrl = ApiConstants.baseUrl + apiName;

                JSONStringer jstring = new JSONStringer().object();

                // Skip entries whose key and value are both empty.
                for (String key : inputParams.keySet()) {
                    // Only an entry with both sides empty is dropped; key "" with value "x" is
                    // still written, as is key "a" with value "".
                    if (!key.isEmpty() || !inputParams.get(key).isEmpty())
                        jstring.key(key).value(inputParams.get(key));
                }

                // These fields are added after the caller's entries, so a caller key with the same
                // name comes earlier in the object.
                jstring.key(ApiConstants.isDownloadKey).value(testMode);
                jstring.key(ApiConstants.versionCodeKey).value(String.valueOf(versionCode));

                // The same version code goes out under a second key.
                jstring.key(ApiConstants.versionCodeNewKey).value(String.valueOf(versionCode));

                jstring.endObject();
                new ApiClient();
                // The request goes through the instance returned by getInstance, and its response
                // string is returned unchanged.
                ApiClient apiClient = ApiClient.getInstance();
                return apiClient.post(requestUrl, jstring);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was caught above, so callers cannot tell a failure from
        // an empty response.
        return "";
    }

    /**
     * Has an empty body; both click recorders call it before counting.
     */
    public static void prepareAds() {
    }

    public static void resetAds() {
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only the OK button closes it, and
     * that button does nothing else.
     */
    public static void showMessageDialog(final Activity context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                // do nothing
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Any dialog still showing is dismissed first, so only one shared dialog is on screen.
     * Exceptions are logged, not rethrown.
     */
    public static void showProgress(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = ProgressDialog.show(context, "", "Please wait...", false);
        } catch (IllegalArgumentException ill) {
            ill.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the window token of the given view; the activity only supplies the system service.
     */
    public static void hideKeyboard(View view, Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(View view, Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts the user id, a status and a package name to the more-apps path in the background; the
     * response is passed to the default onPostExecute and not used further.
     */
    public static class MoreAppsTask extends AsyncTask {
        String status = "", packageName = "";
        public MoreAppsTask(String status, String packageName){
            this.status =status;
            this.packageName=packageName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return getMoreApps();
        }

        /**
         * The varargs are ignored; the user id is read from AppPreferences when the task runs, not
         * when it is created.
         */
        protected String getMoreApps(Void... arg0) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());

            hashMap.put(ApiConstants.statusKey, status);
            hashMap.put(ApiConstants.packageNameKey, packageName);

            return AdUtils.postRequest(ApiConstants.moreAppsDownloadPath, hashMap);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The raw AsyncTask hands over an Object; postRequest always returns a String, so this
            // cast holds and routes to the typed overload.
            onPostExecute((String) result);
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the user id and two ids taken from path strings to the niceWorkPath endpoint.
     */
    public static class RatingTask extends AsyncTask {
        String appId = "";
        String secondaryId = "";
        public RatingTask(String appPath,String secondaryPath){
            // Both arguments are paths; only the second "/"-separated part is sent.
            String[] appParts= appPath.split("/");
            String[] secondaryParts= secondaryPath.split("/");
            // A path with no "/" throws ArrayIndexOutOfBoundsException here, in the constructor.
            // "apps/123" gives "123", and "/123" splits to "" and "123", which also gives "123".
            appId =appParts[1];
            this.secondaryId = secondaryParts[1];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postRequest();
        }

        /**
         * The varargs are ignored; this overload is separate from AdUtils.postRequest, which it
         * calls with the built map.
         */
        protected String postRequest(Void... arg0) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(ApiConstants.userUniqueIdKey, AppPreferences.getUserId());

            hashMap.put(ApiConstants.appIdKey, appId);
            hashMap.put(ApiConstants.secondaryIdKey, secondaryId);

            return AdUtils.postRequest(ApiConstants.niceWorkPath, hashMap);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((String) result);
        }


        /**
         * A failed request yields "", which fails to parse and is logged, as does a response
         * without the flag key.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    boolean success = resultJson.getBoolean(ApiConstants.flagKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When no dialog was ever shown, the null field throws inside the try, and the exception is
     * only logged.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (IllegalArgumentException ill) {
            ill.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth-first. EditText and Button extend TextView, so the cast always
     * holds; each nested group gets its own freshly created Typeface.
     */
    public static void applyTypeface(ViewGroup v) {
        Typeface myTypeface = Typeface.createFromAsset(AbcSoundApp.getAppContext().getAssets(), "font/Raleway-Bold.ttf");
        int i = 0;
        int count = v.getChildCount();
        for (i = 0; i < count; i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView || child instanceof EditText || child instanceof Button) {
                ((TextView) child).setTypeface(myTypeface);
            } else if (child instanceof ViewGroup) {
                applyTypeface(((ViewGroup) child));
            }
        }
    }

//    ------------------------------------------BANNER ADS-------------------------------------------------------------

    public static void loadBannerAdDelayed(final LinearLayout layout, final LinearLayout fbLayout, final Context context) {
        // The AdMob banner loads at once and the Facebook banner 300 ms later. new Handler() needs
        // a Looper on the calling thread; without one, the exception is caught and neither banner
        // loads.
        try {
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    loadFbBannerAd(fbLayout, context);
                }
            }, 300);
            loadBannerAd(layout, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it can be called without an activity.
     */
    public static void showToast(String message) {
        Toast.makeText(AbcSoundApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void loadBannerAd(final LinearLayout layout, Context context) {

        try {
            // The stored date is checked before adsDisabled, so a new day's count is zeroed first.
            resetDailyCounterIfNewDay();
            // Only the primary banner id is checked, even on calls that will use the second id.
            if (AppPreferences.getBannerId().isEmpty() || adsDisabled) {
                layout.setVisibility(View.GONE);
                return;
            }

            // Clears the previous ad view so repeated calls don't stack banners in the layout.
            layout.removeAllViews();

            AdRequest adRequest = new AdRequest.Builder().a();
            final AdView mAdView = new AdView(context);

            mAdView.setAdSize(AdSize.c);

            String adUnitId = "";

            // Alternate between the two configured banner ad unit ids.
            if (useFirstBannerId) {
                // The flag starts false, so the first call uses getBanner1Id and the second uses
                // getBannerId.
                useFirstBannerId = false;
                adUnitId = AppPreferences.getBannerId();
            } else {
                useFirstBannerId = true;
                adUnitId = AppPreferences.getBanner1Id();
            }

            mAdView.setAdUnitId(adUnitId);
            if (mAdView.getAdSize() == null && mAdView.getAdUnitId() == null) {
            } else
                mAdView.loadAd(adRequest);

            // The layout is shown before any load result arrives.
            layout.setVisibility(View.VISIBLE);
            layout.addView(mAdView);

            // The listener is attached after loadAd: b() counts a click for this layout and c()
            // calls resetBannerFlag.
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void b() {
                    super.b();
                    recordAdClick(layout);
                }

                @Override
                public void c() {
                    super.c();
                    resetBannerFlag();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadFbBannerAd(final LinearLayout layout, Context context) {
        // Runs outside the try, so an exception from the date check reaches the caller.
        resetDailyCounterIfNewDay();
        try {
            // Unlike loadBannerAd, this leaves the layout's visibility and contents as they are
            // when it returns early.
            if (AppPreferences.getFbBannerId().isEmpty() || adsDisabled)
                return;

            layout.removeAllViews();
            String adUnitId = AppPreferences.getFbBannerId();
            // Only the newest Facebook banner is kept in the static field.
            fbBannerAd = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            layout.setVisibility(View.VISIBLE);
            layout.addView(fbBannerAd);
            fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // A Facebook banner click counts toward the same daily limit as AdMob clicks.
                    recordAdClick(layout);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            fbBannerAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adsDisabled check runs before this click is counted. So the click that reaches the limit
     * leaves its layout visible, and only a later click hides it.
     */
    public static void recordAdClick(LinearLayout layout) {

        bannerShown = true;

        if (adsDisabled)
            layout.setVisibility(View.GONE);

        prepareAds();
        // The count is saved before checkAdLimit reads it back from AppPreferences.
        AppPreferences.setCurrentClick(AppPreferences.getCurrentClick() + 1);
        checkAdLimit();
        // The click time in milliseconds; resetBannerFlag only needs it to be non-zero.
        AppPreferences.setTimer(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Ads stop once the count reaches the maximum. With a maximum of 5, the fifth recorded
     * click sets adsDisabled. A maximum of 0 or less disables ads on the first check.
     */
    public static void checkAdLimit() {
        // Both values are read fresh from AppPreferences on each call, so a changed maximum
        // applies at once.
        int currentClicks = AppPreferences.getCurrentClick();
        int maxClicks = AppPreferences.getMaxAdClick();

        if (currentClicks >= maxClicks)
            adsDisabled = true;
    }

    /**
     * Alternates networks. The flag is set to true only inside the delayed runnable, so a second
     * call within those 300 ms also takes the Facebook route.
     */
    public static void showInterstitialIfReady(final Context context) {
        if (adsDisabled)
            return;

        // Alternate between the AdMob and the Facebook interstitial.
        if (admobInterstitialNext) {
            admobInterstitialNext = false;
            loadAdmobInterstitial(context);
        } else {
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    admobInterstitialNext = true;
                    loadFbInterstitial(context);
                }
            }, 300);
        }
    }

    public static void loadFbInterstitial(final Context context) {
        // Set before the early-return checks, so it is true even when no ad is loaded.
        showOnLoad = true;
        resetDailyCounterIfNewDay();
        try {
            if (AppPreferences.getFbFullId().isEmpty() || adsDisabled)
                return;
            String adUnitId = AppPreferences.getFbFullId();
            // Replaces the field right away; a load listener from an earlier instance then calls
            // show on this new one.
            fbInterstitialAd = new InterstitialAd(context, adUnitId);
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    fbInterstitialAd.show();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A load error falls back to AdMob directly, without changing
                    // admobInterstitialNext.
                    loadAdmobInterstitial(context);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    recordInterstitialClick();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal runs clearInterstitialFlag, which clears interstitialShown.
                    clearInterstitialFlag();
                }
            });

            fbInterstitialAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAdmobInterstitial(final Context context) {
        try {
            showOnLoad = true;
            resetDailyCounterIfNewDay();

            // Only the primary full id is checked here; the chosen id is checked again below.
            if (AppPreferences.getFullId().isEmpty() || adsDisabled)
                return;

            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            String adUnitId = "";

            // Alternate between the two configured interstitial ad unit ids.
            if (useFirstInterstitialId) {
                // The flag starts false, so the first call uses getFull1Id. If that id is empty,
                // the method returns after the flip, and the next call uses getFullId.
                useFirstInterstitialId = false;
                adUnitId = AppPreferences.getFullId();
            } else {
                useFirstInterstitialId = true;
                adUnitId = AppPreferences.getFull1Id();
            }

            if (adUnitId.isEmpty())
                return;

            interstitialAd.setAdUnitId(adUnitId);

            AdRequest adRequest = new AdRequest.Builder().a();

            // The listener is attached after loadAd is called.
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void a() {

                    // g() is called only when d() returns true and showOnLoad is still set.
                    if (interstitialAd.d() && showOnLoad)
                        interstitialAd.g();
                }

                @Override
                public void c() {
                    super.c();
                    clearInterstitialFlag();
                }

                @Override
                public void d() {
                    super.d();
                    recordInterstitialClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts toward the same daily limit as banner clicks, but sets interstitialShown and has no
     * layout to hide.
     */
    private static void recordInterstitialClick() {
        prepareAds();

        interstitialShown = true;
        AppPreferences.setCurrentClick(AppPreferences.getCurrentClick() + 1);
        checkAdLimit();
        AppPreferences.setTimer(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * bannerShown is cleared only after a click time has been stored, that is, once the
     * timer is non-zero.
     */
    public static void resetBannerFlag() {
        // The timer starts unset, so until the first recorded click a banner click leaves
        // bannerShown set.
        long lastClickTimeStamp = AppPreferences.getTimer();
        if (bannerShown) {
            if (lastClickTimeStamp != 0) {
                bannerShown = false;
            }
        }
    }

    private static void clearInterstitialFlag() {

        // Cleared unconditionally here, before the stored click time is read.
        interstitialShown = false;

        long lastClickTimeStamp = AppPreferences.getTimer();

        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();

        if (interstitialShown) {
            if (lastClickTimeStamp != 0) {
            }
        }
    }

    /**
     * Compares yyyyMMdd in the default time zone with the stored date string. Any stored value
     * that differs from today's saves today's date and zeroes the click count.
     */
    public static void resetDailyCounterIfNewDay() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String formattedDate = df.format(new Date());
        if (!formattedDate.equals(AppPreferences.getDate())) {
            AppPreferences.setDate(formattedDate);
            AppPreferences.setCurrentClick(0);
        }
    }

    /**
     * Returns true when the mobile or Wi-Fi network is connected or connecting. When neither is
     * available, both results stay false. A null activity returns false and shows no dialog.
     */
    public static boolean checkNetwork(Activity activity, boolean showDialog) {
        ConnectivityManager cm = null;
        boolean connected = false;
        if (activity != null) {

            cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileAvailable = false;
                boolean mobileNetworkValue = false;
                boolean wifiNetworkValue = false;
                if (mobileNetwork != null)
                    mobileAvailable = mobileNetwork.isAvailable();

                if ((wifiNetwork == null ||
                        !wifiNetwork.isAvailable()) && !mobileAvailable)
                    mobileNetworkValue = wifiNetworkValue = false;
                else {
                    if (mobileNetwork != null)
                        mobileNetworkValue = mobileNetwork.isConnectedOrConnecting();
                    if (wifiNetwork != null)
                        wifiNetworkValue = wifiNetwork.isConnectedOrConnecting();
                }
                connected = mobileNetworkValue || wifiNetworkValue;
            }
            // The dialog is shown only when not connected and the caller asked for it.
            if (!connected && showDialog && activity instanceof Activity)
                showMessageDialog(activity, activity.getString(R.string.app_name),
                        activity.getString(R.string.intertnet_not_connected));
        }
        return connected;
    }

    /**
     * Returns true when the package manager reports a non-empty installer package name. Any
     * Throwable from the lookup is logged and gives false.
     */
    public static boolean isInstalledFromStore(Context context) {
        boolean ret = false;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            ret = !TextUtils.isEmpty(installer);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
