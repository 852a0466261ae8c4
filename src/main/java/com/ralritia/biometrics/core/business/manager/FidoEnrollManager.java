/*
 * Submits enrollment by POST and parses the reply into an enrollment model, using XML or JSON
 * according to the configured data type. The model is held for getData, and an event describes the
 * result. Set the URL and parameters first, because initRequestInfo copies them into each new
 * request only when they are non-null.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoEnrollModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoEnrollDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

public class FidoEnrollManager extends DataManager<FidoEnrollModel>  {

    private static FidoEnrollManager sFidoValidateAuthManager = new FidoEnrollManager();
    private FidoEnrollModel mFidoEnrollModel;
    private String mUrl;
    private Map<String, String> mParams;

    private FidoEnrollManager() {
        super(HKJCRequest.Model.POST);
    }

    public static FidoEnrollManager getInstance() {
        if (sFidoValidateAuthManager == null) {
            sFidoValidateAuthManager = new FidoEnrollManager();
        }
        return sFidoValidateAuthManager;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    /**
     * Returns null until a reply has been parsed, and again after clearData or a failed parse.
     */
    @Override
    public FidoEnrollModel getData() {
        return mFidoEnrollModel;
    }

    @Override
    public void clearData() {
        mFidoEnrollModel = null;
    }

    /**
     * The event keeps state 1001 only when a model is parsed. A null or empty body, a parser
     * returning null, or a thrown exception gives 1003 and nulls mFidoEnrollModel. A non-zero
     * response code gives 1002 and keeps the earlier model.
     */
    @Override
    public void onResponse(HKJCResponse response) {
        int requestCode = response.getRequest().getRequestCode();
        EventModel eventModel = new EventModel(requestCode, 1001);
        if (response.getResponseCode() == 0) {
            FidoEnrollModel enrollModel = null;
            try {
                if (DataType.XML == Fingerprint.getInstance().getDataType()) {
                    enrollModel = new ParseFidoEnrollDataHandler().parseXMLData(response.getData());
                } else {
                    String jsonStr = CommonUtils.streamToString(response.getData());
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        enrollModel = JsonDataParser.parserEnrollJson(jsonStr);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // On a parse exception no model is produced and the state becomes 1003.
                enrollModel = null;
            }

            if (enrollModel == null) {
                eventModel.setState(1003);
            }
            mFidoEnrollModel = enrollModel;
        } else {
            eventModel.setState(1002);
        }
        // The event is dispatched for every outcome, so listeners should check the state rather
        // than assume success.
        dispatchEvent(eventModel);
    }

    @Override
    public HKJCRequest initRequestInfo() {
        HKJCRequest request = new HKJCRequest(requestModel);
        // Code 12002 returns with the response and labels the event sent from onResponse.
        request.setRequestCode(12002);
        if (mUrl != null) {
            request.setUrl(mUrl);
        }
        if (mParams != null) {
            request.setMapParams(mParams);
        }
        FPLog.i(TAG, "initRequestInfo FidoEnrollUrl: " + mUrl);
        return request;
    }

}
