package com.abc.info.sound;

import android.app.Application;
import android.content.Context;
import android.support.a.b;

import com.b.a.b.a.g;
import com.b.a.b.c.c;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

public class AbcSoundApp extends Application {

	public static AbcSoundApp instance;
	public AbcSoundApp() {
		
		// The instance is set here and again in onCreate.
		instance = this;
	}
	public static synchronized AbcSoundApp getInstance() {
		return instance;
	}

	/**
	 * When no instance exists, this builds one with new, which has not gone through
	 * attachBaseContext or onCreate.
	 */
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
	
	private c_2 displayOptions;
		
	/**
	 * The options are built once on the first call. The drawableRes passed by later callers is
	 * ignored.
	 */
	public c_2 getDisplayOptions(int drawableRes) {
		
		if (displayOptions == null) {
			
			displayOptions = new c_2.a()

			.a(new c(4)).a(drawableRes)
			
			.c(drawableRes)
			
			.d(drawableRes)
			
			.b(true).c(true).d();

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
		 // Runs right after the base context is attached, before onCreate.
		 b.a(this);
	}	
	public String getUserToken() {
		return userToken;
	}
	private d_2 imageLoader;

	public d_2 getImageLoader() {
		return imageLoader;
	}

	@Override

	public void onCreate() {

		super.onCreate();
		instance = this;
		// getImageLoader returns null until this line has run.
		imageLoader = d_2.a();
		e_2 config = new e_2.a(getApplicationContext())

		.b(3)
		.a()

		.a(new com.b.a.a.a.b.c())
		.a(g.LIFO).b().c();
		
		imageLoader.a(config);
	 }

	@Override

	public void onTerminate() {

		super.onTerminate();

	}

}
