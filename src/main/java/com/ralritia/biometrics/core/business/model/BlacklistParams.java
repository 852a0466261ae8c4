/*
 * Serializable bundle for a blacklist request. It holds the URL given at construction, an optional
 * header map and a static XML flag.
 */
package com.ralritia.biometrics.core.business.model;

import java.io.Serializable;
import java.util.Map;

public class BlacklistParams implements Serializable {

    private static final long serialVersionUID = 534345675565604109L;

    /**
     * Set only by the constructor, since no setter exists.
     */
    private String mBlackListURL;
    /**
     * Stays null until setMapHeaders is called, and it is stored by reference.
     */
    private Map<String,String> mapHeaders;
    private boolean isUseStaticXML =false;

    public BlacklistParams(String mBlackListURL) {
        this.mBlackListURL = mBlackListURL;
    }

    public String getBlackListURL() {
        return mBlackListURL;
    }

    public boolean isUseStaticXML() {
        return isUseStaticXML;
    }

    public void setUseStaticXML(boolean useStaticXML) {
        isUseStaticXML = useStaticXML;
    }

    public Map<String, String> getMapHeaders() {
        return mapHeaders;
    }

    public void setMapHeaders(Map<String, String> mapHeaders) {
        this.mapHeaders = mapHeaders;
    }

    /**
     * The header map is left out, so two instances that differ only in headers print the same
     * text.
     */
    @Override
    public String toString() {
        return "BlacklistParams{" +
                "mBlackListURL='" + mBlackListURL + '\'' +
                ", isUseStaticXML=" + isUseStaticXML +
                '}';
    }
}
