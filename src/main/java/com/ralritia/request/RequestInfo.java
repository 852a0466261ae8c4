/*
 * Describes one request: url, code, method, source type, query parameters, header properties,
 * free-form flags, timing values and, after the call, the response and connection. Identity covers
 * only code, method, type, url and parameters. Two requests that differ only in headers, flags,
 * timeouts or dynamic parameters are therefore equal, which matters because ETagCache and
 * RequestTask rely on it. clone puts every list and map into a new collection, so the copy's
 * collections can be changed without affecting the original.
 */
package com.ralritia.request;

import com.ralritia.request.connection.HttpRequestHandler;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestInfo implements Cloneable {

    /**
     * The convenience constructors default to Http.
     */
    public enum RequestType {
        ASSETS, Http, File
    }

    private String code;
    private List<String> subCodes;
    private HttpRequestHandler.Method method;
    private RequestType type;
    private String url;
    private Map parameters;
    private Map dynamicParameters;
    private Map<String, String> requestPropertyMap; //for header
    private Map<String, String> flagMap;
    /**
     * Stays at -1 until setTimout is called; clone keeps whatever value is set.
     */
    private int timout = -1;

    private ResponseInfo response;

    /**
     * Stays at 0 unless set.
     */
    private int delayTime = 0;

    private URLConnection connection;
    private String filePath;

    public RequestInfo(String url, String key, HttpRequestHandler.Method method, RequestType type) {
        this.url = url;
        this.code = key;
        this.method = method;
        this.type = type;
    }

    /**
     * Gives an empty url and code with GET and Http.
     */
    public RequestInfo() {
        this("", "");
    }

    public RequestInfo(String url, String key) {
        this(url, key, HttpRequestHandler.Method.GET);
    }

    public RequestInfo(String url, String key, HttpRequestHandler.Method method) {
        this(url, key, method, RequestType.Http);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public HttpRequestHandler.Method getMethod() {
        return method;
    }

    public void setMethod(HttpRequestHandler.Method method) {
        this.method = method;
    }

    public RequestType getType() {
        return type;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getParameters() {
        return parameters;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * The map is made lazily, so getParameters returns null until the first add or set; a repeated
     * key replaces the earlier value.
     */
    public void addParameters(String key, String value) {
        if (parameters == null) {
            parameters = new HashMap();
        }

        parameters.put(key, value);
    }


    /**
     * Kept apart from parameters and left out of equals and hashCode, so adding values here does
     * not change the request's identity.
     */
    public void addDynamicParameter(String key, String value) {
        if (dynamicParameters == null) {
            dynamicParameters = new HashMap();
        }
        dynamicParameters.put(key, value);
    }

    public Map getDynamicParameters() {
        return dynamicParameters;
    }

    public void setDynamicParameters(Map dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public void setRequestPropertyMap(Map<String, String> requestPropertyMap) {
        this.requestPropertyMap = requestPropertyMap;
    }

    public Map getRequestPropertyMap() {
        return requestPropertyMap;
    }

    public void addRequestPropertyMap(String key, String value) {
        if (requestPropertyMap == null) {
            requestPropertyMap = new HashMap<String, String>();
        }
        requestPropertyMap.put(key, value);
    }

    /**
     * Only a lang flag equal to cn, in any case, counts as Chinese; a missing flag counts as not
     * Chinese.
     */
    public boolean isChinese() {
        return "cn".equalsIgnoreCase(getFlag("lang"));
    }

    public void setLang(boolean isChinese) {
        setFlag("lang", isChinese ? "cn" : "en");
    }

    /**
     * Gives null when no flags are set or the key is absent.
     */
    public String getFlag(String key) {
        if(flagMap == null || flagMap.isEmpty()) {
            return null;
        }
        return flagMap.get(key);
    }

    public void setFlag(String key, String value) {
        if (flagMap == null) {
            flagMap = new HashMap<String, String>();
        }
        flagMap.put(key, value);
    }

    public void setFlagMap(Map flagMap) {
        this.flagMap = flagMap;
    }

    public Map getFlagMap() {
        return flagMap;
    }

    public ResponseInfo getResponse() {
        return response;
    }

    public void setResponse(ResponseInfo response) {
        this.response = response;
    }

    public List<String> getSubCodes() {
        return subCodes;
    }

    public void setSubCodes(List<String> subCodes) {
        this.subCodes = subCodes;
    }

    /**
     * Null sub codes are dropped and duplicates are kept.
     */
    public void addSubCode(String subCode) {
        if (subCode == null) {
            return;
        }
        if (subCodes == null) {
            subCodes = new ArrayList<String>();
        }
        subCodes.add(subCode);
    }

    public int getTimout() {
        return timout;
    }

    public void setTimout(int timout) {
        this.timout = timout;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public URLConnection getConnection() {
        return connection;
    }

    public void setConnection(URLConnection connection) {
        this.connection = connection;
    }

    /**
     * Parameters are compared here but left out of hashCode, so equal requests still hash alike
     * while requests that differ only in parameters share a bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestInfo that = (RequestInfo) o;

        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (method != that.method) return false;
        if (type != that.type) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return !(parameters != null ? !parameters.equals(that.parameters) : that.parameters != null);

    }

    /**
     * Uses the usual 31 multiplier: with code "a" (hash 97) and the other three fields null, the
     * result is 97 × 31³ = 2,889,727.
     */
    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    /**
     * Builds a new object instead of calling super.clone, and the connection is not carried over.
     */
    @Override
    public RequestInfo clone() {
        RequestInfo requestInfo = new RequestInfo(url, code, method, type);
        if (subCodes != null) {
            requestInfo.setSubCodes(new ArrayList<String>(subCodes));
        }
        requestInfo.setFilePath(filePath);
        if (parameters != null) {
            requestInfo.setParameters(new HashMap(parameters));
        }
        if (flagMap != null) {
            requestInfo.setFlagMap(new HashMap<String, String>(flagMap));
        }
        if (requestPropertyMap != null) {
            requestInfo.setRequestPropertyMap(new HashMap<String, String>(requestPropertyMap));
        }
        requestInfo.setTimout(timout);
        requestInfo.setDelayTime(delayTime);
        if (dynamicParameters != null) {
            requestInfo.setDynamicParameters(new HashMap(dynamicParameters));
        }

        // The response is cloned rather than shared.
        if(response != null) {
            requestInfo.setResponse(response.clone());
        }

        return requestInfo;
    }

    /**
     * Leaves out flags, timeout, delay, file path and connection.
     */
    @Override
    public String toString() {
        return "RequestInfo{" +
                "code='" + code + '\'' +
                ", subCodes=" + subCodes +
                ", method=" + method +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", parameters=" + parameters +
                ", dynamicParameters=" + dynamicParameters +
                ", requestPropertyMap=" + requestPropertyMap +
                ", response=" + response
                + '}';
    }
}
