package com.npaw.youbora.lib6.plugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Youbora lib6's options (the NPAW analytics client, which no registry here serves):
 * the settings the app sets, kept by name; the plugin reports them with each view's start.
 */
public class Options {
    private final Map<String, Object> values = new LinkedHashMap<>();

    Object get(String name) {
        return values.get(name);
    }

    Map<String, Object> values() {
        return values;
    }

    public void setAccountCode(String accountCode) {
        values.put("accountCode", accountCode);
    }

    /** When false, the plugin reports nothing. */
    public void setEnabled(boolean enabled) {
        values.put("enabled", enabled);
    }

    public void setAppName(String appName) {
        values.put("appName", appName);
    }

    public void setAppReleaseVersion(String appReleaseVersion) {
        values.put("appReleaseVersion", appReleaseVersion);
    }

    public void setUsername(String username) {
        values.put("username", username);
    }

    public void setParseManifest(boolean parseManifest) {
        values.put("parseManifest", parseManifest);
    }

    public void setParseCdnNameHeader(String parseCdnNameHeader) {
        values.put("parseCdnNameHeader", parseCdnNameHeader);
    }

    public void setParseCdnNode(boolean parseCdnNode) {
        values.put("parseCdnNode", parseCdnNode);
    }

    public void setParseCdnNodeList(List<String> parseCdnNodeList) {
        values.put("parseCdnNodeList", parseCdnNodeList);
    }

    public void setContentTransactionCode(String contentTransactionCode) {
        values.put("contentTransactionCode", contentTransactionCode);
    }

    public void setContentIsLiveNoSeek(boolean contentIsLiveNoSeek) {
        values.put("contentIsLiveNoSeek", contentIsLiveNoSeek);
    }

    public void setContentType(String contentType) {
        values.put("contentType", contentType);
    }

    public void setContentCustomDimension1(String contentCustomDimension1) {
        values.put("contentCustomDimension1", contentCustomDimension1);
    }

    public void setContentChannel(String contentChannel) {
        values.put("contentChannel", contentChannel);
    }

    public void setContentTitle(String contentTitle) {
        values.put("contentTitle", contentTitle);
    }

    public void setContentLanguage(String contentLanguage) {
        values.put("contentLanguage", contentLanguage);
    }

    /** Bits per second. */
    public void setContentBitrate(Long contentBitrate) {
        values.put("contentBitrate", contentBitrate);
    }

    public void setContentResource(String contentResource) {
        values.put("contentResource", contentResource);
    }

    @Override
    public String toString() {
        return "Options" + values;
    }
}
