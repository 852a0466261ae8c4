/*
 * View contract the presenter drives: IBase plus clearing the password, fingerprint button
 * visibility, and error dialogs built from a model.
 */
package com.ralritia.ewallet.authenticate;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.xml.BaseModel;

public interface IAuthenticate extends IBase{
	
	public void cleanPwd();
	
	public void updateFingerprintButtonDisplayStatus(boolean isShow);

	public void showErrorAlertMessage(BaseModel mBaseModel);
	
}
