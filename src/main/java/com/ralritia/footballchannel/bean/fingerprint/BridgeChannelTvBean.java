/*
 * Carries the values for opening a TV channel view as five nullable strings, passed as a
 * Serializable BridgeBodyBean. Nothing here checks which ids are set for a given page type.
 */
package com.ralritia.footballchannel.bean.fingerprint;

/**
 * 統一收看TV
 */
public class BridgeChannelTvBean extends BridgeBodyBean {

    private String channelType;  //电视频道号
    private String pageType; //页面跳转类型
    private String fbMatchId; //足球id
    private String brMatchId; //赛狗ID
    /**
     * Stored as given; no URL format check is made.
     */
    private String mcjcUrl;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getFbMatchId() {
        return fbMatchId;
    }

    public void setFbMatchId(String fbMatchId) {
        this.fbMatchId = fbMatchId;
    }

    public String getBrMatchId() {
        return brMatchId;
    }

    public void setBrMatchId(String brMatchId) {
        this.brMatchId = brMatchId;
    }

    public String getMcjcUrl() {
        return mcjcUrl;
    }

    public void setMcjcUrl(String mcjcUrl) {
        this.mcjcUrl = mcjcUrl;
    }

    /**
     * BridgeBodyBean does not override toString, so the trailing super.toString() adds Object's
     * version: the class name, an at sign and a hex hash code.
     */
    @Override
    public String toString() {
        return "BridgeChannelTvBean{" +
                "channelType='" + channelType + '\'' +
                ", pageType='" + pageType + '\'' +
                ", fbMatchId='" + fbMatchId + '\'' +
                ", brMatchId='" + brMatchId + '\'' +
                ", mcjcUrl='" + mcjcUrl + '\'' +
                "} " + super.toString();
    }
}
