/*
 * Queries authenticator status with a POST request and turns the reply into a status model,
 * parsing XML or JSON according to the configured data type. The model is kept for getData, and an
 * event reports the outcome. The URL and parameters are read each time a request is built, so they
 * must be set beforehand.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoAuthenticatorStatusDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

/**
 * 查询认证器状态
 */
public class FidoAuthenticatorStatusManager extends DataManager<FidoAuthenticatorStatusModel> {

    /**
     * Eagerly created single instance that getInstance returns.
     */
    private static FidoAuthenticatorStatusManager sDeactivateManager = new FidoAuthenticatorStatusManager();
    private FidoAuthenticatorStatusModel mUserStatusModel;
    private String mUrl;
    private Map<String, String> mParams;

    private FidoAuthenticatorStatusManager() {
        super(HKJCRequest.Model.POST);
    }

    public static FidoAuthenticatorStatusManager getInstance() {
        if (sDeactivateManager == null) {
            sDeactivateManager = new FidoAuthenticatorStatusManager();
        }
        return sDeactivateManager;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public FidoAuthenticatorStatusModel getData() {
        return mUserStatusModel;
    }

    @Override
    public void clearData() {
        mUserStatusModel = null;
    }

    /**
     * The event state is 1001 when a model is parsed, 1003 when the body is empty or parsing fails
     * or returns null, and 1002 when the response code is non-zero. Only the first two cases
     * overwrite mUserStatusModel, so after a 1002 event getData still returns the last stored
     * model.
     */
    @Override
    public void onResponse(HKJCResponse response) {
        int requestCode = response.getRequest().getRequestCode();
        EventModel eventModel = new EventModel(requestCode, 1001);
        if (response.getResponseCode() == 0) {
            FidoAuthenticatorStatusModel userStatusModel = null;
            try {
                if (DataType.XML == Fingerprint.getInstance().getDataType()) {
                    userStatusModel = new ParseFidoAuthenticatorStatusDataHandler().parseXMLData(response.getData());
                } else {
                    // A null or empty body skips the parser and leaves the model null, which
                    // becomes state 1003 below.
                    String jsonStr = CommonUtils.streamToString(response.getData());
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        userStatusModel = JsonDataParser.parserAuthenticatorStatusJson(jsonStr);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // On a parse exception the model is left null and the state becomes 1003.
                userStatusModel = null;
            }

            if (userStatusModel == null) {
                eventModel.setState(1003);
            }
            mUserStatusModel = userStatusModel;
        } else {
            eventModel.setState(1002);
        }
        dispatchEvent(eventModel);
    }

    @Override
    public HKJCRequest initRequestInfo() {
        HKJCRequest request = new HKJCRequest(requestModel);
        // Request code 12006 travels with the request and comes back through response.getRequest()
        // into the event, which lets listeners tell this reply from others.
        request.setRequestCode(12006);
        if (mUrl != null) {
            request.setUrl(mUrl);
        }
        if (mParams != null) {
            request.setMapParams(mParams);
        }
        FPLog.i(TAG, "initRequestInfo enrollUserStatus: " + mUrl);
        return request;
    }
}
