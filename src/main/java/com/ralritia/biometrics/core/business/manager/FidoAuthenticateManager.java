/*
 * Fetches authentication data with a GET request and parses the reply as XML or JSON, depending on
 * the configured data type. The parsed model is kept for getData, and each outcome is reported as
 * an event. Callers set the URL and parameters before requesting, since initRequestInfo reads them
 * each time it builds a request.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoAuthenticateDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

public class FidoAuthenticateManager extends DataManager<FidoAuthenticateModel>{

    /**
     * Created when the class loads; getInstance only rebuilds it if the field is null.
     */
    private static FidoAuthenticateManager sFidoValidateAuthManager = new FidoAuthenticateManager();
    private FidoAuthenticateModel mFidoAuthenticateModel;
    private String mUrl;
    private Map<String, String> mParams;

    private FidoAuthenticateManager() {
        super(HKJCRequest.Model.GET);
    }

    public static FidoAuthenticateManager getInstance() {
        if (sFidoValidateAuthManager == null) {
            sFidoValidateAuthManager = new FidoAuthenticateManager();
        }
        return sFidoValidateAuthManager;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public FidoAuthenticateModel getData() {
        return mFidoAuthenticateModel;
    }

    @Override
    public void clearData() {
        mFidoAuthenticateModel = null;
    }

    /**
     * The event starts in state 1001 and carries the request code read back from the request,
     * which is 12003 as set in initRequestInfo. A zero response code with a parsed model leaves
     * the state at 1001. An empty JSON body or a parse exception gives 1003 and clears the stored
     * model. A non-zero code gives 1002 and leaves the earlier model in place.
     */
    @Override
    public void onResponse(HKJCResponse response) {
        int requestCode = response.getRequest().getRequestCode();
        EventModel eventModel = new EventModel(requestCode, 1001);
        if (response.getResponseCode() == 0) {
            FidoAuthenticateModel authModel = null;
            try {
                // The data type is read on every response, so changing it on Fingerprint affects
                // the next reply parsed.
                if (DataType.XML == Fingerprint.getInstance().getDataType()) {
                    authModel = new ParseFidoAuthenticateDataHandler().parseXMLData(response.getData());
                } else {
                    String jsonStr = CommonUtils.streamToString(response.getData());
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        authModel = JsonDataParser.parserAuthenticateJson(jsonStr);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // On a parse exception no model is produced and the state becomes 1003.
                authModel = null;
            }

            if (authModel == null) {
                eventModel.setState(1003);
            }
            mFidoAuthenticateModel = authModel;
        } else {
            eventModel.setState(1002);
        }
        dispatchEvent(eventModel);
    }

    @Override
    public HKJCRequest initRequestInfo() {
        HKJCRequest request = new HKJCRequest(requestModel);
        request.setRequestCode(12003);
        if (mUrl != null) {
            request.setUrl(mUrl);
        }
        if (mParams != null) {
            request.setMapParams(mParams);
        }
        FPLog.i(TAG, "initRequestInfo FidoAuthenticateAuthUrl: " + mUrl);
        return request;
    }
}
