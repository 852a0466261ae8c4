/*
 * Sends the validate-auth request and holds its parsed result through a single shared instance.
 * Unlike the other managers here, it uses POST and can attach a header map. The caller sets the
 * URL, parameters and headers, and initRequestInfo copies whichever of them are non-null into the
 * request. onResponse parses the body as XML or JSON according to Fingerprint's data type, stores
 * the model, and then dispatches one EventModel whose state records success or the kind of
 * failure.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoValidateAuthDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

public class FidoValidateAuthManager extends DataManager<FidoValidateAuthModel> {

	private String mUrl;
	private Map<String,String> mParams;
	/**
	 * Optional headers, applied by initRequestInfo only when this field is non-null.
	 */
	private Map<String,String> mMapHeaders;
	private FidoValidateAuthModel mFidoValidateAuthModel;

	/**
	 * Created at class load and returned by getInstance, so the URL, parameters, headers and
	 * result are shared by all callers.
	 */
	private static FidoValidateAuthManager sFidoValidateAuthManager = new FidoValidateAuthManager();

	/**
	 * Passes POST to the parent constructor, so this manager differs in method from the GET-based
	 * ones.
	 */
	private FidoValidateAuthManager() {
		super(HKJCRequest.Model.POST);
	}

	public static FidoValidateAuthManager getInstance() {
		if (sFidoValidateAuthManager == null) {
			sFidoValidateAuthManager = new FidoValidateAuthManager();
		}
		return sFidoValidateAuthManager;
	}

	public void setUrl(String url) {
		mUrl=url;
	}

	public void setParams(Map<String,String> params) {
		mParams=params;
	}

	/**
	 * Takes a raw Map and stores it as Map<String,String> without checking the entries.
	 */
	public void setHeaderMap(Map mapHeaders) {
		mMapHeaders=mapHeaders;
	}

	/**
	 * Holds the model of the last response with code 0, which is null when that response produced
	 * nothing. Responses with other codes do not change it.
	 */
	@Override
	public FidoValidateAuthModel getData() {
		return mFidoValidateAuthModel;
	}

	@Override
	public void clearData() {
		mFidoValidateAuthModel = null;
		
	}

	@Override
	public void onResponse(HKJCResponse response) {
		int requestCode = response.getRequest().getRequestCode();
		// State 1001 is kept unless the response code is nonzero (1002) or parsing yields no model
		// (1003).
		EventModel eventModel = new EventModel(requestCode, 1001);
		if (response.getResponseCode() == 0) {
			FidoValidateAuthModel mValidateAuthModel=null;

            try {
                // XML is handed to the handler as a stream. Any other data type is turned into a
                // string and parsed as JSON.
                if(DataType.XML.equals(Fingerprint.getInstance().getDataType())){
                    ParseFidoValidateAuthDataHandler parseFidoValidateAuthDataHandler=new ParseFidoValidateAuthDataHandler();
                    mValidateAuthModel=parseFidoValidateAuthDataHandler.parseXMLData(response.getData());
                }else{
                    String validateAuthJson=CommonUtils.streamToString(response.getData());
                    // An empty or null string skips parsing, which leaves the model null and sets
                    // state 1003.
                    if(validateAuthJson!=null&&!validateAuthJson.isEmpty()){
                        mValidateAuthModel=JsonDataParser.parserValidateAuthJson(validateAuthJson);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // If parsing throws, the result is null and the state 1003.
                mValidateAuthModel = null;
            }


			if (mValidateAuthModel == null) {
				eventModel.setState(1003);
			}
			// The result is stored before dispatch even when it is null, so listeners read exactly
			// this response's result through getData.
			mFidoValidateAuthModel = mValidateAuthModel;
		} else {
			// A nonzero response code means no parsing, and the earlier model is kept.
			eventModel.setState(1002);
		}
		dispatchEvent(eventModel);
		
	}

	@Override
	public HKJCRequest initRequestInfo() {
		HKJCRequest request = new HKJCRequest(requestModel);
		// onResponse reads this code back to tag the event.
		request.setRequestCode(12004);
		if(mUrl!=null)	request.setUrl(mUrl);
		if(mParams!=null) request.setMapParams(mParams);
		// Unlike the GET managers, this request may carry headers, which are set only when
		// setHeaderMap supplied a non-null map.
		if(mMapHeaders!=null) request.setMapHeaders(mMapHeaders);
		FPLog.i(TAG, "initRequestInfo FidoValidateAuthUrl: "+mUrl);
		return request;
	}
}
