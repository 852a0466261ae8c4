/*
 * Requests and holds the FIDO registration result through a single shared instance. setUrl and
 * setParams feed initRequestInfo, which builds a GET request. onResponse turns the body into a
 * FidoRegistrationModel, using the XML handler or the JSON parser according to the data type that
 * Fingerprint reports. Each response yields one event with the request's code, and the model is
 * stored before the event goes out, so getData already reflects that response when listeners run.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoRegistrationModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoRegistratorDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

public class FidoRegistrationManager extends DataManager<FidoRegistrationModel> {

	private String mUrl;
	private Map<String,String> mParams;
	private FidoRegistrationModel mFidoRegistrationModel;

	/**
	 * Initialised at class load, so getInstance normally just returns it, and every caller shares
	 * its URL, parameters and stored model.
	 */
	private static FidoRegistrationManager sFidoValidateAuthManager = new FidoRegistrationManager();

	private FidoRegistrationManager() {
		super(HKJCRequest.Model.GET);
	}

	public static FidoRegistrationManager getInstance() {
		if (sFidoValidateAuthManager == null) {
			sFidoValidateAuthManager = new FidoRegistrationManager();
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
	 * Null until a response with code 0 has been parsed into a model, and also null after
	 * clearData or after a response that yielded no model.
	 */
	@Override
	public FidoRegistrationModel getData() {
		return mFidoRegistrationModel;
	}

	@Override
	public void clearData() {
		mFidoRegistrationModel = null;

	}

	@Override
	public void onResponse(HKJCResponse response) {
		int requestCode = response.getRequest().getRequestCode();
		// The event starts in state 1001 and changes only if the response code is nonzero (1002)
		// or no model comes out (1003).
		EventModel eventModel = new EventModel(requestCode, 1001);
        FPLog.i(TAG, "onResponse Fingerprint requestCode: "+requestCode);
		if (response.getResponseCode() == 0) {

			FidoRegistrationModel mRegistrationModel=null;

            try {
                // The choice of parser follows Fingerprint's data type at response time, not at
                // request time.
                if(DataType.XML.equals(Fingerprint.getInstance().getDataType())){
                    ParseFidoRegistratorDataHandler parseFidoRegistratorDataHandler=new ParseFidoRegistratorDataHandler();
                    mRegistrationModel=parseFidoRegistratorDataHandler.parseXMLData(response.getData());
                }else{
                    String registrationJson= CommonUtils.streamToString(response.getData());
                    // A null or empty body string never reaches the JSON parser, so the model
                    // stays null and the state becomes 1003.
                    if(registrationJson!=null&&!registrationJson.isEmpty()){
                        mRegistrationModel= JsonDataParser.parserRegistrationJson(registrationJson);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // A parse failure leaves the model null, so the state becomes 1003.
                mRegistrationModel = null;
            }

			if (mRegistrationModel==null) {
				eventModel.setState(1003);
			}
			// The field is overwritten with null on failure, so getData never returns a result
			// from an older request after a failed one.
			mFidoRegistrationModel = mRegistrationModel;

		} else {
			// With a nonzero response code the body is not parsed, and the previously stored model
			// stays as it was.
			eventModel.setState(1002);
		}
		dispatchEvent(eventModel);
		
	}

	@Override
	public HKJCRequest initRequestInfo() {
		HKJCRequest request = new HKJCRequest(requestModel);
		// Code 12001 comes back in onResponse through response.getRequest() and tags the
		// dispatched event.
		request.setRequestCode(12001);
		if(mUrl!=null)	request.setUrl(mUrl);
		if(mParams!=null) request.setMapParams(mParams);
		FPLog.i(TAG, "initRequestInfo() Fingerprint FidoRegistrationUrl: "+mUrl);
		return request;
	}
}
