/*
 * Holds banner settings for the e-wallet FPS screen as unparsed strings: display and app-link
 * flags, the load URL and path, a start and end time, and a language.
 */
package com.ralritia.ewallet.common.model;

public class EWalletFPSBanner {
	/**
	 * Enabled Display
	 */
	public String enabledDisplay;

	/**
	 * InAppLinkControl
	 */
	public String inAppLinkControl;

	/**
	 * Enable AppLink
	 */
	public String enableApplink;

	/**
	 * Load URL
	 */
	public String loadUrl;

	/**
	 * path
	 */
	public String path;

	/**
	 * End Time
	 */
	public String endTime;

	/**
	 * Start Time
	 */
	public String startTime;

	/**
	 * Language
	 */
	public String lang;

	/**
	 * toString lists all eight fields in declaration order, each single-quoted.
	 */
	@Override
	public String toString() {
		return "EWalletFPSBanner{" +
				"enabledDisplay='" + enabledDisplay + '\'' +
				", inAppLinkControl='" + inAppLinkControl + '\'' +
				", enableApplink='" + enableApplink + '\'' +
				", loadUrl='" + loadUrl + '\'' +
				", path='" + path + '\'' +
				", endTime='" + endTime + '\'' +
				", startTime='" + startTime + '\'' +
				", lang='" + lang + '\'' +
				'}';
	}
}
