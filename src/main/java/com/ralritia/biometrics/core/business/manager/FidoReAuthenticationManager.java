/*
 * Requests and holds the re-authentication result through a single shared instance. Callers set
 * the URL and parameters, and initRequestInfo turns them into a GET request. onResponse parses the
 * body into a FidoReAuthenticationModel, and getData returns that model. The parser depends on the
 * data type that Fingerprint reports: XML goes to ParseFidoReAuthenticationDataHandler, and
 * anything else is read as JSON text. Each response produces one EventModel, which carries the
 * request's code and is dispatched only after the model field has been updated.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.DataType;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.parser.JsonDataParser;
import com.ralritia.biometrics.core.business.parser.impl.ParseFidoReAuthenticationDataHandler;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.HKJCResponse;
import com.ralritia.biometrics.utils.CommonUtils;
import com.ralritia.biometrics.utils.FPLog;

import java.util.Map;

/**
 * On a parse failure the model is cleared, so getData() returns null and the state becomes
 * 1003.
 */
public class FidoReAuthenticationManager extends DataManager<FidoReAuthenticationModel> {

	/**
	 * Created when the class loads, and getInstance returns this one object, so the URL, the
	 * parameters and the last model are shared by every caller.
	 */
	private static FidoReAuthenticationManager sFidoValidateAuthManager = new FidoReAuthenticationManager();

	private String mUrl;
	private Map<String,String> mParams;
	private FidoReAuthenticationModel mFidoReAuthenticationModel;

	/**
	 * Private, so instances come only from getInstance; it passes GET to the parent constructor.
	 */
	private FidoReAuthenticationManager() {
		super(HKJCRequest.Model.GET);
	}

	public static FidoReAuthenticationManager getInstance() {
		if (sFidoValidateAuthManager == null) {
			sFidoValidateAuthManager = new FidoReAuthenticationManager();
		}
		return sFidoValidateAuthManager;
	}

	/**
	 * The URL stays set across requests until it is replaced, and a null value is simply not
	 * applied by initRequestInfo.
	 */
	public void setUrl(String url) {
		mUrl=url;
	}

	public void setParams(Map<String,String> params) {
		mParams=params;
	}

	/**
	 * Returns the model from the latest response with code 0. It is null after clearData or when
	 * that response yielded no model, and a response with a nonzero code leaves the earlier model
	 * in place.
	 */
	@Override
	public FidoReAuthenticationModel getData() {
		return mFidoReAuthenticationModel;
	}

	@Override
	public void clearData() {
		mFidoReAuthenticationModel = null;

	}

	@Override
	public void onResponse(HKJCResponse response) {
		// The event carries the code of the request that produced this response, which is 12005
		// for requests built by initRequestInfo below, and it starts in state 1001.
		int requestCode = response.getRequest().getRequestCode();
		EventModel eventModel = new EventModel(requestCode, 1001);
		if (response.getResponseCode() == 0) {
			FidoReAuthenticationModel mRegistrationModel=null;
            try {
                // The data type is read when the response arrives: XML is parsed straight from the
                // stream, while anything else is first read into a string.
                if(DataType.XML.equals(Fingerprint.getInstance().getDataType())){
                    ParseFidoReAuthenticationDataHandler parseFidoReAuthenticationDataHandler=new ParseFidoReAuthenticationDataHandler();
                    mRegistrationModel=parseFidoReAuthenticationDataHandler.parseXMLData(response.getData());
                }else{
                    String authenticationJson= CommonUtils.streamToString(response.getData());
                    // A null or empty body skips the JSON parser and leaves the model null, which
                    // leads to state 1003 below.
                    if(authenticationJson!=null&&!authenticationJson.isEmpty()){
                        mRegistrationModel= JsonDataParser.parserReAuthenticationJson(authenticationJson);
                    }
                }
            } catch (Exception e) {
                FPLog.e(TAG, e.getMessage());
                // An unparsable body leaves no model for this response.
                mRegistrationModel = null;
            }

			if (mRegistrationModel == null) {
				eventModel.setState(1003);
			}
			// This assignment happens even when the value is null, so a failed parse replaces an
			// earlier result instead of leaving it readable.
			mFidoReAuthenticationModel = mRegistrationModel;
		} else {
			// A nonzero response code skips parsing entirely and does not touch the stored model.
			eventModel.setState(1002);
		}
		// The model is already stored at this point, so a listener handling the event sees the new
		// value through getData.
		dispatchEvent(eventModel);

	}

	@Override
	public HKJCRequest initRequestInfo() {
		HKJCRequest request = new HKJCRequest(requestModel);
		// onResponse reads this code back to tag its event.
		request.setRequestCode(12005);
		if(mUrl!=null)	request.setUrl(mUrl);
		if(mParams!=null) request.setMapParams(mParams);
        FPLog.i(TAG, "initRequestInfo FidoReAuthentication Url: "+mUrl);
		return request;
	}
}
