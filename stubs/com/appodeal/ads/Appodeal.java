package com.appodeal.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Appodeal ads SDK, which no registry here serves. It shows no ads: show makes
 * the banner view named by setBannerViewId visible and hide makes it gone; every other call keeps
 * its setting.
 */
public class Appodeal {
	public static final int INTERSTITIAL = 3;
	public static final int BANNER = 4;
	public static final int BANNER_VIEW = 64;

	private static int bannerViewId;
	private static boolean videosMutedIfCallsMuted;
	private static boolean bannerAnimation;
	private static Boolean childDirected;
	private static int autoCacheTypes;
	private static int initializedTypes;
	private static boolean consent;

	public static void muteVideosIfCallsMuted(boolean mute) {
		videosMutedIfCallsMuted = mute;
	}

	public static void setBannerAnimation(boolean animate) {
		bannerAnimation = animate;
	}

	public static void setChildDirectedTreatment(Boolean directed) {
		childDirected = directed;
	}

	public static void setAutoCache(int adTypes, boolean autoCache) {
		autoCacheTypes = autoCache ? autoCacheTypes | adTypes : autoCacheTypes & ~adTypes;
	}

	public static void initialize(Activity activity, String appKey, int adTypes, boolean hasConsent) {
		initializedTypes |= adTypes;
		consent = hasConsent;
	}

	public static void updateConsent(boolean hasConsent) {
		consent = hasConsent;
	}

	public static void setBannerViewId(int id) {
		bannerViewId = id;
	}

	/**
	 * Only calls carrying the BANNER_VIEW bit do anything; INTERSTITIAL returns false and shows
	 * nothing, where the Appodeal SDK would display a loaded interstitial.
	 */
	public static boolean show(Activity activity, int adTypes) {
		return setBannerVisibility(activity, adTypes, View.VISIBLE);
	}

	public static void hide(Activity activity, int adTypes) {
		setBannerVisibility(activity, adTypes, View.GONE);
	}

	public static void destroy(int adTypes) {
		if ((adTypes & BANNER_VIEW) != 0)
			bannerViewId = 0;
	}

	private static boolean setBannerVisibility(Activity activity, int adTypes, int visibility) {
		View banner = (adTypes & BANNER_VIEW) != 0 && bannerViewId != 0 ? activity.findViewById(bannerViewId) : null;
		if (banner == null)
			return false;
		banner.setVisibility(visibility);
		return true;
	}
}
