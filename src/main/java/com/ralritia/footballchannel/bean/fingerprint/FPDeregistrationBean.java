package com.ralritia.footballchannel.bean.fingerprint;

/**
 * What a deregistration request needs: the deactivation URL, the language and whether the static
 * XML is used.
 */
public class FPDeregistrationBean extends BridgeBodyBean {
    private String url;
    private String lang;
    private boolean useStaticXML;

    public String getUrl() {
        return url;
    }

    public String getLang() {
        return lang;
    }

    public boolean isUseStaticXML() {
        return useStaticXML;
    }
}
