package com.ralritia.biometrics.core.http;

import java.util.Map;

/**
 * One request of a manager: HTTP method, URL, form or query parameters, extra headers and the
 * request code that the answer's event carries. No limit and no refresh interval are set, so
 * every manual request goes out.
 */
public class HKJCRequest {

    public enum Model {
        GET, POST
    }

    private final Model model;

    private int requestCode;

    private String url;

    private Map<String, String> mapParams;

    private Map<String, String> mapHeaders;

    public HKJCRequest(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    public Map<String, String> getMapHeaders() {
        return mapHeaders;
    }

    public void setMapHeaders(Map<String, String> mapHeaders) {
        this.mapHeaders = mapHeaders;
    }

    /** Minimum gap in ms between two manual requests. */
    public long getLimit() {
        return 0;
    }

    /** Auto-refresh period in ms. */
    public long getInterval() {
        return 0;
    }

    @Override
    public String toString() {
        return "HKJCRequest{model=" + model + ", requestCode=" + requestCode + ", url='" + url + "', params=" + mapParams + '}';
    }
}
