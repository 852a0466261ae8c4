/*
 * Adds a URL and a yekfaw string to BridgeBodyBean, with plain accessors and no validation.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class FPBlacklistBean extends BridgeBodyBean {
    private String url;
    private String yekfaw;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYekfaw() {
        return yekfaw;
    }

    public void setYekfaw(String yekfaw) {
        this.yekfaw = yekfaw;
    }

    @Override
    public String toString() {
        // The printed prefix is FPBlacklistBodyBean, not the class name.
        return "FPBlacklistBodyBean{" +
                "url='" + url + '\'' +
                ", yekfaw='" + yekfaw + '\'' +
                '}';
    }
}
