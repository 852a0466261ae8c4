/*
 * Holds the constants for app-to-app navigation: integer channel and page codes, intent extra
 * keys, package, class and action names, and the event name and strings sent to React Native.
 * Codes in BundleData and PageType use the thousands digit for the channel (1 for racing, 2 for
 * football, 3 for Mark Six) and the lower digits for the page. AppCallAppNavigator reads the
 * KEY_FROM_ extras and turns the codes into RNPageType strings.
 */
package com.ralritia.footballchannel.openapp;

public class OpenAppConstant {
    public static final int SECTION_DEFAULT = -1;
    public static final int SECTION_BET_RACE = 0;
    public static final int SECTION_BET_FOOTBALL = 1;
    public static final int SECTION_BET_MARKSIX = 2;

    public static final int VALUE_DEFAULT = -1;

    public static final int TYPE_BET_APP = 0;
    public static final int TYPE_RACE_APP = 1;
    public static final int TYPE_GOALX_APP = 2;

    /**
     * Event name and payload keys of the message that callReactNative emits to React Native.
     */
    public static final String OPENMCJCEVENT = "OpenMCJCEvent";
    public static final String SECTION = "section";
    public static final String SUBSECTION = "subSection";
    public static final String MATCHID = "matchId";
    public static final String MLCMATCHID = "mlcMatchId";

    private static final String ACTION = "com.ralritia.footballchannel.intent.Action.";
    public static final String CHANNEL_NAME = "SP4D";
    public static final String BET_APP_PKG_NAME = "com.ralritia.footballchannel";
    public static final String AOSBS_PACKAGE_NAME = "com.ralritia.bet";
    public static final String IBUA_PACKAGE_NAME = "com.ralritia.iburn";
    public static final String SPORTBET_PACKAGE_NAME = "com.ralritia.sportbet";
    public static final String AOSBS_APPTOAPP_ACTIVITY_NAME = "com.ralritia.bet.AppNavigatorActivity";
    public static final String SPORTBET_CLASSNAME = "com.ralritia.sportbet.MainActivity";
    public static final String APP_RUNNING_ACTOION = "com.ralritia.racingtouch";
    public static final String SPORTBET_URI = "sp4d://";
    public static final String SPORTBET_MATCHODDS_URI = SPORTBET_URI + "matchOdds/";

    public static final class Action {
        public static final String AOSBS_ACTION_ACTIVITY = "com.ralritia.bet.forchanneljc.activity";
        public static final String AOSBS_ACTION = "com.ralritia.bet.forchanneljc";
        public static final int AOSBS_VERSION_2016_DEC = 5000;
        public static final int AOSBS_VERSION_2019_DEC = 5900;
        public static final String IBUA_ACTION = "com.ralritia.racingtouch.forchanneljc";
    }

    // broadcast receiver use for app call app
    public static final String AOSBS_BROADCASTRECEIVER = "com.ralritia.utils.AppCallBetAppReceiver";
    // broad cast receiver use for check the channel app is running
    public static final String AOSBS_BROADCASTRECEIVER_CHECK = "com.ralritia.utils.CheckingAppIfRunReceiver";

    public static final class BundleData {
        /**
         * RACE_OPTION shares the value 1000 with RACE, so a switch on the value cannot tell them
         * apart, and getSectionMapValue treats both as RACING.
         */
        public static final int RACE = 1000;
        public static final int FOOTBALL = 2000;
        public static final int MARKSIX = 3000;
        public static final int RACE_OPTION = 1000;
        public static final int FOOTBALL_IN_PLAY = 2001;
        public static final int FOOTBALL_IN_PLAY_ODDS = 2002;
        public static final int MARKSIX_HOME = 3001;
        /**
         * The navigator reads these two keys with getInt, so a missing key arrives as 0.
         */
        public static final String KEY_FROM_AOSBS_CHANNEL_TYPE = "from_aosbs_channel_type";
        public static final String KEY_FROM_AOSBS_PAGE_TYPE = "from_aosbs_page_type";
        public static final String KEY_PKG_NAME = "packageName";
        public static final String KEY_AOSBS_PAGE_TYPE = "pageType";
        public static final String KEY_AOSBS_RACENO = "selectedRaceNo";
        /**
         * The navigator reads this key and KEY_AOSBS_BRMATCHID as strings; a missing or empty
         * value is sent to React Native as an empty string.
         */
        public static final String KEY_AOSBS_MATCHID = "selectedMatchID";
        public static final String KEY_AOSBS_VENUEID = "selectedVenueID";
        public static final String KEY_AOSBS_BRMATCHID = "selectedBRMatchID";
        public static final String KEY_TO_AOSBS_CHANNEL_TYPE = "to_aosbs_channel_type";
        public static final String KEY_TO_AOSBS_PAGE_TYPE = "to_aosbs_page_type";
        /**
         * Page type values 0 and 1, which are separate from the thousands-based codes above.
         */
        public static final int KEY_AOSBS_PAGE_TYPE_IN_PLAY = 0;
        public static final int KEY_AOSBS_PAGE_TYPE_ODDS = 1;
        /**
         * Same prefix that navigateToTargetPage requires of an incoming action.
         */
        public static final String COM_HKJC = "com.ralritia";
    }

    /**
     * FOOTBALL_LIVE and MARKSIX_LIVE equal BundleData.FOOTBALL_IN_PLAY and MARKSIX_HOME, so either
     * name reaches the same subsection in getSubSectionMapValue.
     */
    public static final class PageType {
        public static final int RACE = 1000;
        public static final int RACE_LIVE = 1001;
        public static final int RACE_PROGRAMME = 1002;
        public static final int RACE_BARRIER_TRIALS = 1004;
        public static final int FOOTBALL = 2000;
        public static final int FOOTBALL_LIVE = 2001;
        public static final int FOOTBALL_MLC = 2002;
        public static final int MARKSIX = 3000;
        public static final int MARKSIX_LIVE = 3001;
    }

    /**
     * These values are sent as the section and subSection strings: RACING, FOOTBALL and MARK_SIX
     * are sections, and the rest are subsections.
     */
    public static final class RNPageType {
        public static final String RACING = "RACING";
        public static final String FOOTBALL = "FOOTBALL";
        public static final String MARK_SIX = "MARK_SIX";
        public static final String RACE_LIVE = "RACE_LIVE";
        public static final String RACE_PROGRAMME = "RACE_PROGRAMME";
        public static final String RACE_BARRIER_TRIALS = "RACE_BARRIER_TRIALS";
        public static final String MARK_SIX_LIVE = "MARK_SIX_LIVE";
        public static final String FOOTBALL_LIVE = "FOOTBALL_LIVE";
        public static final String FOOTBALL_MLC = "FOOTBALL_MLC";
    }
}
