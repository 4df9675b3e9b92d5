package com.evderio.titan;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: initialises the image loader once and tracks whether the login screen is in
 * front (the splash screen only opens it when it is not).
 */
public class TitanApplication extends Application {

	static boolean activityVisible;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this).build());
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
