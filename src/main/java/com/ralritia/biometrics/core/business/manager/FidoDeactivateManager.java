/*
 * Sends a deactivation request by POST and parses the reply as XML or JSON according to the
 * configured data type. The resulting model is stored for getData, and an event announces the
 * outcome. The URL and parameters set on the single instance are used by each request built
 * afterwards.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoDeactivateModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoDeactivateDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

/**
 * 停用
 */
public class FidoDeactivateManager extends DataManager<FidoDeactivateModel> {

    /**
     * Built at class load; every getInstance call returns this object unless the field is null.
     */
    private static FidoDeactivateManager sDeactivateManager = new FidoDeactivateManager();
    private FidoDeactivateModel mDeactivateModel;
    private String mUrl;
    private Map<String, String> mParams;

    private FidoDeactivateManager() {
        super(HKJCRequest.Model.POST);
    }

    public static FidoDeactivateManager getInstance() {
        if (sDeactivateManager == null) {
            sDeactivateManager = new FidoDeactivateManager();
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
    public FidoDeactivateModel getData() {
        return mDeactivateModel;
    }

    @Override
    public void clearData() {
        mDeactivateModel = null;
    }

    /**
     * Outcome codes set on the event: 1002 for a non-zero response code, which leaves
     * mDeactivateModel unchanged. Otherwise the state is 1001 if parsing yields a model, or 1003
     * if the body is empty or parsing throws or returns null, in which case the stored model
     * becomes null.
     */
    @Override
    public void onResponse(HKJCResponse response) {
        int requestCode = response.getRequest().getRequestCode();
        EventModel eventModel = new EventModel(requestCode, 1001);
        if (response.getResponseCode() == 0) {
            FidoDeactivateModel deactivateModel = null;
            try {
                if (DataType.XML == Fingerprint.getInstance().getDataType()) {
                    deactivateModel = new ParseFidoDeactivateDataHandler().parseXMLData(response.getData());
                } else {
                    String jsonStr = CommonUtils.streamToString(response.getData());
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        // The JSON reply goes through parserDeleteByDeviceJson, while the XML
                        // reply goes through ParseFidoDeactivateDataHandler.
                        deactivateModel = JsonDataParser.parserDeleteByDeviceJson(jsonStr);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // On a parse exception no model is kept and the state
                // becomes 1003.
                deactivateModel = null;
            }

            if (deactivateModel == null) {
                eventModel.setState(1003);
            }
            // Assigned even when null, so getData reflects only the latest response that had a
            // zero code.
            mDeactivateModel = deactivateModel;
        } else {
            eventModel.setState(1002);
        }
        dispatchEvent(eventModel);
    }

    @Override
    public HKJCRequest initRequestInfo() {
        HKJCRequest request = new HKJCRequest(requestModel);
        // 12008 is carried back through response.getRequest() as the event's request code.
        request.setRequestCode(12008);
        if (mUrl != null) {
            request.setUrl(mUrl);
        }
        if (mParams != null) {
            request.setMapParams(mParams);
        }
        FPLog.i(TAG, "initRequestInfo FidoDeactivateUrl: " + mUrl);
        return request;
    }
}
