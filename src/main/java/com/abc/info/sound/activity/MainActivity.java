/*
 * Hosts a navigation drawer and swaps content screens into one frame. onCreate builds the toolbar,
 * the drawer items and the user header, then picks the first screen from an extra on the launching
 * intent. A drawer tap goes through selectMenuItem, which matches the tapped label against string
 * resources and hands the chosen fragment to showFragment; showFragment also triggers ad display
 * and retries the remote config fetch. The returnToHome flag links selectMenuItem, onCreate and
 * onBackPressed: while it is set, Back returns to the home screen instead of closing. A home-key
 * listener lives from onCreate to onDestroy, and onPause and onResume prepare and reset ads around
 * it.
 */
package com.abc.info.sound.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.g_2;
import com.abc.info.sound.R;
import com.abc.info.sound.adapter.DrawerAdapter;
import com.abc.info.sound.adapter.DrawerItem;
import com.abc.info.sound.fragment.AppsFragment;
import com.abc.info.sound.fragment.BalanceFragment;
import com.abc.info.sound.fragment.GroupFragment;
import com.abc.info.sound.fragment.HomeFragment;
import com.abc.info.sound.fragment.HowToUseFragment;
import com.abc.info.sound.fragment.NotificationFragment;
import com.abc.info.sound.fragment.PaytmCodeFragment;
import com.abc.info.sound.fragment.PaytmRequestFragment;
import com.abc.info.sound.fragment.PaytmTransferFragment;
import com.abc.info.sound.fragment.ReferShareFragment;
import com.abc.info.sound.fragment.TaskFragment;
import com.abc.info.sound.fragment.TransactionHistoryFragment;
import com.abc.info.sound.fragment.TransferHistoryFragment;
import com.abc.info.sound.fragment.WhatsAppFragment;
import com.abc.info.sound.util.AdUtils;
import com.abc.info.sound.util.ApiConstants;
import com.abc.info.sound.util.AppPreferences;
import com.abc.info.sound.util.HomeKeyListener;
import com.abc.info.sound.util.RemoteConfigHelper;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    /**
     * Assigned in onCreate before setupUserInfo runs, because setupUserInfo attaches the click
     * listener to it.
     */
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    /**
     * True while a screen other than home is showing, so that Back goes home first. selectMenuItem
     * and the notification launch paths set it; showing home, logging out or pressing Back clears
     * it.
     */
    private Boolean returnToHome = false;
    /**
     * Banner containers handed to AdUtils.loadBannerAdDelayed on the first start and on every
     * navigation.
     */
    private LinearLayout bannerTop;
    private LinearLayout bannerBottom;
    private HomeKeyListener homeKeyListener;

    /**
     * Fills the drawer header from the stored user-details JSON and then wires drawer clicks. Each
     * catch only logs, so a read or parse failure still falls through to the listener setup below.
     */
    private void setupUserInfo()
    {
        TextView userNameText = (TextView) findViewById(R.id.tvUserName);
        TextView mobileText = (TextView) findViewById(R.id.tvMobileNo);
        TextView referCodeText = (TextView) findViewById(R.id.tvRefer);
        ViewGroup parentView = (LinearLayout) findViewById(R.id.llytMain);

        AdUtils.applyTypeface(parentView);

        try
        {
            String userDetails = AppPreferences.getUserDetails();
            // If the stored string is not valid JSON, or a key is missing, getString throws and
            // the remaining setText calls are skipped; header fields already set keep their new
            // text.
            JSONObject userObj = new JSONObject(userDetails);

            userNameText.setText(userObj.getString(ApiConstants.userNameKey));
            mobileText.setText(userObj.getString(ApiConstants.mobileNoKey));
            referCodeText.setText("Refer:- " + userObj.getString(ApiConstants.refrellCodeKey));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Routing uses the visible label text, not the position, so each row's label must
                // equal one of the string resources compared in selectMenuItem.
                TextView selectedText = (TextView) view.findViewById(R.id.drawer_itemName);
                selectMenuItem(selectedText.getText().toString());
                // Highlighting runs after navigation, so the tapped row is marked even when the
                // label matched no branch.
                drawerAdapter.setSelectedItem(position, view);
            }
        });
    }

    /**
     * Each navigation asks AdUtils to show an interstitial if one is ready and schedules banner
     * loading, then replaces the content frame and sets the title. If the transaction throws, the
     * exception is logged and swallowed; the title is not set and the previous screen stays.
     */
    private void showFragment(Fragment fragment, String title)
    {
        AdUtils.showInterstitialIfReady(this);
        AdUtils.loadBannerAdDelayed(bannerTop, bannerBottom, this.getApplicationContext());

        try
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_contentframe, fragment).commit();
            setTitle(title);
            // While getBannerId() is still empty, the config fetch done in onCreate is retried on
            // each navigation.
            if (AppPreferences.getBannerId().isEmpty())
            {
                g_2.a(this);
                RemoteConfigHelper.fetchRemoteConfig();
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (java.lang.Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Compares the label with each string resource in turn, and the first match wins. returnToHome
     * is raised up front so that every non-home screen makes Back return home. A label that
     * matches nothing changes only that flag, and the drawer is closed in every case, logout
     * included.
     */
    private void selectMenuItem(String menuName)
    {
        returnToHome = true;
        if (menuName.equals(getString(R.string.Home)))
        {
            returnToHome = false;
            showFragment(new HomeFragment(), getString(R.string.Home));
        }
        else if (menuName.equals(getString(R.string.Task)))
        {
            showFragment(new TaskFragment(), getString(R.string.Task));
        }
        else if (menuName.equals(getString(R.string.HowToUse)))
        {
            showFragment(new HowToUseFragment(), getString(R.string.HowToUse));
        }
        else if (menuName.equals(getString(R.string.EarningTransfer)))
        {
            showFragment(new PaytmTransferFragment(), getString(R.string.EarningTransfer));
        }
        else if (menuName.equals(getString(R.string.EarningTransferHistory)))
        {
            showFragment(new TransferHistoryFragment(), getString(R.string.EarningTransferHistory));
        }
        else if (menuName.equals(getString(R.string.MoreApp)))
        {
            showFragment(new AppsFragment(), getString(R.string.MoreApp));
        }
        else if (menuName.equals(getString(R.string.PaytmRequest)))
        {
            showFragment(new PaytmRequestFragment(), getString(R.string.PaytmRequest));
        }
        else if (menuName.equals(getString(R.string.PaytmTransaction)))
        {
            showFragment(new TransactionHistoryFragment(), getString(R.string.PaytmTransaction));
        }
        else if (menuName.equals(getString(R.string.Balance)))
        {
            showFragment(new BalanceFragment(), getString(R.string.Balance));
        }
        else if (menuName.equals(getString(R.string.WhatsApp)))
        {
            showFragment(new WhatsAppFragment(), getString(R.string.WhatsApp));
        }
        else if (menuName.equals(getString(R.string.YourGroup)))
        {
            showFragment(new GroupFragment(), getString(R.string.YourGroup));
        }
        else if (menuName.equals(getString(R.string.PaytmCode)))
        {
            showFragment(new PaytmCodeFragment(), getString(R.string.PaytmCode));
        }
        else if (menuName.equals(getString(R.string.Notifications)))
        {
            showFragment(new NotificationFragment(), getString(R.string.Notifications));
        }
        else if (menuName.equals(getString(R.string.RateUs)))
        {
            // Opens the store listing for this package through ACTION_VIEW without changing the
            // fragment, so returnToHome stays true.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
        else if (menuName.equals(getString(R.string.ShareApp)))
        {
            showFragment(new ReferShareFragment(), getString(R.string.ShareApp));
        }
        else if (menuName.equals(getString(R.string.Logout)))
        {
            returnToHome = false;
            // Ads are prepared before the session data is cleared and the activity closes.
            AdUtils.prepareAds();
            try
            {
                FirebaseAuth.a().e();
                // Stored user details and id are reset to empty strings, not removed.
                AppPreferences.setUserDetails("");
                AppPreferences.setUserId("");

                Intent i = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task with every
                // earlier activity removed, so Back cannot return here; finish also ends this
                // instance. If any step throws, the exception is logged and the user stays on the
                // current screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Runs after every branch, including the external store intent and logout.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Home and Recents presses trigger AdUtils.prepareAds(). A new listener is registered on every
     * onCreate and unregistered in onDestroy.
     */
    private void registerHomeKeyListener()
    {
        homeKeyListener = new HomeKeyListener(getApplicationContext());

        homeKeyListener.setListener(new HomeKeyListener.OnHomePressListener()
        {
            @Override
            public void onHomePressed()
            {
                AdUtils.prepareAds();
            }

            @Override
            public void onRecentAppsPressed()
            {
                AdUtils.prepareAds();
            }
        });
        homeKeyListener.register();
    }

    /**
     * Request code 101 matches the case handled in onRequestPermissionsResult, which asks again
     * whenever the first result is not a grant.
     */
    private void requestUsageAccess()
    {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.PACKAGE_USAGE_STATS}, 101);
    }

    /**
     * Returns the same boolean the comparison yields: true only when the usage-stats permission is
     * granted.
     */
    private boolean hasUsageAccess()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void confirmExit()
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Are you sure to close application?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("Cancel", dialogClickListener).show();
    }

    /**
     * One press closes an open drawer and, in the same press, either shows home (when returnToHome
     * is set) or finishes. From a non-home screen, the first Back goes home and the second closes
     * the activity.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }

        if (returnToHome)
        {
            showFragment(new HomeFragment(), getString(R.string.Home));
            returnToHome = false;
        }
        else
        {
            finish();
        }
    }

    /**
     * Both branches request sensor portrait, so turning the device to landscape is pushed back to
     * portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerTop = (LinearLayout) findViewById(R.id.banner);
        bannerBottom = (LinearLayout) findViewById(R.id.banner1);

        // The remote config fetch starts before any screen is shown; showFragment and onResume
        // retry it while stored ad ids are empty.
        g_2.a(this);
        RemoteConfigHelper.fetchRemoteConfig();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        // syncState after attaching the toggle makes the toolbar drawer icon match the drawer's
        // current open or closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        ArrayList<DrawerItem> drawerArray = new ArrayList<DrawerItem>();
        // This order is the display order of the drawer rows, and the adapter highlights rows by
        // position in it. Each label must match a comparison in selectMenuItem.
        drawerArray.add(new DrawerItem(getString(R.string.Home), R.mipmap.home));
        drawerArray.add(new DrawerItem(getString(R.string.Task), R.mipmap.today_task));
        drawerArray.add(new DrawerItem(getString(R.string.HowToUse), R.mipmap.how_use));
        drawerArray.add(new DrawerItem(getString(R.string.EarningTransfer), R.mipmap.earning_transfar));
        drawerArray.add(new DrawerItem(getString(R.string.EarningTransferHistory), R.mipmap.paytm_history));
        drawerArray.add(new DrawerItem(getString(R.string.Notifications), R.mipmap.notification));
        drawerArray.add(new DrawerItem(getString(R.string.MoreApp), R.mipmap.ic_more));
        drawerArray.add(new DrawerItem(getString(R.string.Balance), R.mipmap.wallet));
        drawerArray.add(new DrawerItem(getString(R.string.PaytmRequest), R.mipmap.paytm_request));
        drawerArray.add(new DrawerItem(getString(R.string.PaytmTransaction), R.mipmap.paytm_history));
        drawerArray.add(new DrawerItem(getString(R.string.PaytmCode), R.mipmap.paytm_request));
        drawerArray.add(new DrawerItem(getString(R.string.WhatsApp), R.mipmap.whatsapp_contect));
        drawerArray.add(new DrawerItem(getString(R.string.YourGroup), R.mipmap.my_group));
        drawerArray.add(new DrawerItem(getString(R.string.RateUs), R.mipmap.rate_us));
        drawerArray.add(new DrawerItem(getString(R.string.ShareApp), R.mipmap.share_app));
        drawerArray.add(new DrawerItem(getString(R.string.Logout), R.mipmap.log_out));

        drawerList = (ListView) findViewById(R.id.lvDrawerMenu);

        drawerAdapter = new DrawerAdapter(this, R.layout.row_drawer, drawerArray);
        drawerList.setAdapter(drawerAdapter);

        // Must follow the drawerList assignment above, since it sets the list's click listener.
        setupUserInfo();

        hasUsageAccess();

        // Only on a fresh start. On recreation, the fragment manager restores the previous screen,
        // and returnToHome starts again at false.
        if (savedInstanceState == null)
        {
            AdUtils.loadBannerAdDelayed(bannerTop, bannerBottom, this.getApplicationContext());
            // Expects the isFromNotification extra on every fresh launch. The values notification,
            // earning_transfer and wallet open their list screens with returnToHome set so that
            // Back leads home; any other value opens home.
            if (getIntent().getStringExtra("isFromNotification").equals("notification"))
            {
                String title = getString(R.string.Notifications);
                returnToHome = true;
                Fragment notificationFragment = new NotificationFragment();
                setTitle(title);
                showFragment(notificationFragment, title);
            }
            else if (getIntent().getStringExtra("isFromNotification").equals("earning_transfer"))
            {
                String title = getString(R.string.EarningTransferHistory);
                returnToHome = true;
                Fragment earningTransferFragment = new TransferHistoryFragment();
                setTitle(title);
                showFragment(earningTransferFragment, title);
            }
            else if (getIntent().getStringExtra("isFromNotification").equals("wallet"))
            {
                String title = getString(R.string.PaytmTransaction);
                returnToHome = true;
                Fragment walletFragment = new TransactionHistoryFragment();
                setTitle(title);
                showFragment(walletFragment, title);
            }
            else
            {
                String title = getString(R.string.Home);

                Fragment homeFragment = new HomeFragment();
                setTitle(title);
                showFragment(homeFragment, title);
            }
        }

        // Registered last; onDestroy relies on this assignment when it unregisters.
        registerHomeKeyListener();
    }

    /**
     * Ads are prepared only when the pause happens while the screen is off.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn())
        {
            AdUtils.prepareAds();
        }
    }

    /**
     * Unregisters the listener that onCreate always registers, so homeKeyListener is non-null
     * here.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        homeKeyListener.unregister();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only code 101 is handled; other request codes are ignored.
        switch (requestCode)
        {
            case 101:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    // A denial immediately asks again, which repeats for as long as the answer is
                    // not a grant.
                    requestUsageAccess();
                }
            }
            break;
        }
    }

    /**
     * The config is fetched again whenever any of the three stored values is still empty.
     * AdUtils.resetAds runs before super.onResume.
     */
    @Override
    protected void onResume()
    {
        AdUtils.resetAds();

        if (AppPreferences.getBannerId().isEmpty() || AppPreferences.getBanner1Id().isEmpty() || AppPreferences.getFullId().isEmpty())
        {
            g_2.a(this);
            RemoteConfigHelper.fetchRemoteConfig();
        }

        super.onResume();
    }
}
