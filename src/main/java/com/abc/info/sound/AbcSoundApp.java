/*
 * Application class that keeps a static handle to itself and sets up shared image loading.
 * attachBaseContext installs MultiDex, onCreate stores the instance and initializes the Universal
 * Image Loader singleton, and getDisplayOptions builds one set of rounded-corner display options
 * on first use. It also holds a user token in memory only.
 */
package com.abc.info.sound;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AbcSoundApp extends Application {

	/**
	 * Assigned by the constructor and again in onCreate; the static getters create a new object
	 * only while it is still null.
	 */
	public static AbcSoundApp instance;
	public AbcSoundApp() {
		
		instance = this;
	}
	public static synchronized AbcSoundApp getInstance() {
		return instance;
	}

	public static AbcSoundApp getSharedInstance() {

		if (instance == null)

			instance = new AbcSoundApp();

		return instance;

	}
	public static Context getAppContext() {
		if (instance == null)
			instance = new AbcSoundApp();
		return instance;
	}		
	
	private DisplayImageOptions displayOptions;
		
	/**
	 * Built on the first call only; later calls return the same options and their drawableRes is
	 * ignored. Corners are rounded with radius 4.
	 */
	public DisplayImageOptions getDisplayOptions(int drawableRes) {
		
		if (displayOptions == null) {
			
			displayOptions = new DisplayImageOptions.Builder()

			.displayer(new RoundedBitmapDisplayer(4)).showImageOnLoading(drawableRes)
			
			.showImageForEmptyUri(drawableRes)
			
			.showImageOnFail(drawableRes)
			
			.cacheInMemory(true).cacheOnDisk(true).build();

		}
		
		return displayOptions;
	}
	private String userToken;	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	@Override
	protected void attachBaseContext(Context base) {
		 super.attachBaseContext(base);
		 // Runs after super.attachBaseContext, which supplies the base context MultiDex needs.
		 MultiDex.install(this);
	}	
	public String getUserToken() {
		return userToken;
	}
	private ImageLoader imageLoader;

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override

	public void onCreate() {

		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// LIFO loads the newest request first, memory caching keeps one size per image URI, and
		// disk cache files are named by the MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())

		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()

		.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		
		imageLoader.init(config);
	 }

	@Override

	public void onTerminate() {

		super.onTerminate();

	}

}
