/*
 * Fetches the blacklist with a GET request that may carry extra headers. It runs either
 * asynchronously through the shared refresh path with events, or synchronously through
 * requestSync. The async reply is parsed as XML or JSON according to the configured data type and
 * kept for getData. requestSync returns its parsed model directly, without storing it or sending
 * an event.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseBlackListDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 黑名单
 */
public class FidoBlackListManager extends DataManager<FidoBlackListModel> {

    private static FidoBlackListManager sBlackListManager = new FidoBlackListManager();
    private FidoBlackListModel mBlackListModel;
    private String mUrl;
    private Map<String, String> mParams;
    private Map<String, String> mMapHeaders;

    private FidoBlackListManager() {
        super(HKJCRequest.Model.GET);
    }

    public static FidoBlackListManager getInstance() {
        if (sBlackListManager == null) {
            sBlackListManager = new FidoBlackListManager();
        }
        return sBlackListManager;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Accepts a raw Map; its entries are passed as request headers on every request built
     * afterwards.
     */
    public void setHeaderMap(Map map){
        mMapHeaders = map;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public FidoBlackListModel getData() {
        return mBlackListModel;
    }

    @Override
    public void clearData() {
        mBlackListModel = null;
    }

    /**
     * Unlike the other managers here, a parse exception keeps the previous model. With a model
     * stored from an earlier reply, an exception leaves that model in place and the state at 1001;
     * with none stored, the state becomes 1003. An empty body still yields null, which gives 1003
     * and clears the stored model. A non-zero response code gives 1002.
     */
    @Override
    public void onResponse(HKJCResponse response) {
        int requestCode = response.getRequest().getRequestCode();
        EventModel eventModel = new EventModel(requestCode, 1001);
        if (response.getResponseCode() == 0) {
            FidoBlackListModel blackListModel = null;
            try {
                if (DataType.XML == Fingerprint.getInstance().getDataType()) {
                    blackListModel = new ParseBlackListDataHandler().parseXMLData(response.getData());
                } else {
                    String jsonStr = CommonUtils.streamToString(response.getData());
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        blackListModel = JsonDataParser.parserBlackListJson(jsonStr);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                blackListModel = mBlackListModel;
            }

            if (blackListModel == null) {
                eventModel.setState(1003);
            }
            mBlackListModel = blackListModel;
        } else {
            eventModel.setState(1002);
        }
        dispatchEvent(eventModel);
    }

    @Override
    public HKJCRequest initRequestInfo() {
        HKJCRequest request = new HKJCRequest(requestModel);
        // Code 12007 is read back in onResponse and becomes the event's request code.
        request.setRequestCode(12007);
        if (mUrl != null) {
            request.setUrl(mUrl);
        }
        if (mParams != null) {
            request.setMapParams(mParams);
        }
        if (mMapHeaders != null) {
            request.setMapHeaders(mMapHeaders);
        }
        FPLog.i(TAG, "initRequestInfo blacklist: " + mUrl);
        return request;
    }

    /**
     * Builds the same request as initRequestInfo and blocks the calling thread on syncSendMsg. The
     * reply is always parsed as XML here, whatever the configured data type, and any exception is
     * logged and yields null.
     */
    public FidoBlackListModel requestSync(){
        FidoBlackListModel blackListModel = null;
        InputStream data = null;
        try {
            HKJCRequest request = new HKJCRequest(requestModel);
            request.setRequestCode(12007);
            if (mUrl != null) {
                request.setUrl(mUrl);
            }
            if (mParams != null) {
                request.setMapParams(mParams);
            }
            if (mMapHeaders != null) {
                request.setMapHeaders(mMapHeaders);
            }
            data = requestServer.syncSendMsg(request);
            blackListModel = new ParseBlackListDataHandler().parseXMLData(data);
        }catch (Exception e){
            FPLog.e(TAG, e.getMessage());
        } finally {
            // The stream is closed even when parsing throws; a failure to close is ignored, so the
            // parsed model is still returned.
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                    //ignore error
                }
            }
        }
        return blackListModel;
    }
}
