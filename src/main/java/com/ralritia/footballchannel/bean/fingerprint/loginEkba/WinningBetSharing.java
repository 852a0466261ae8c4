/*
 * Groups the sharing settings for four targets, each a BetSharing with its own app key, secret and
 * display name. Each field is read and set through its own plain accessor, and any target may be
 * null if it was never set.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

public class WinningBetSharing {
    private BetSharing Facebook;
    private BetSharing FacebookV35;
    private BetSharing Twitter;
    private BetSharing SinaWeibo;

    public BetSharing getFacebook() {
        return Facebook;
    }

    public void setFacebook(BetSharing facebook) {
        Facebook = facebook;
    }

    public BetSharing getFacebookV35() {
        return FacebookV35;
    }

    public void setFacebookV35(BetSharing facebookV35) {
        FacebookV35 = facebookV35;
    }

    public BetSharing getTwitter() {
        return Twitter;
    }

    public void setTwitter(BetSharing twitter) {
        Twitter = twitter;
    }

    public BetSharing getSinaWeibo() {
        return SinaWeibo;
    }

    public void setSinaWeibo(BetSharing sinaWeibo) {
        SinaWeibo = sinaWeibo;
    }
}
