package com.ralritia.ewallet.common.login;

/**
 * Account Call Back
 * 
 * 
 */
public interface IEWalletAccountCallBack<T> {

	/**
	 * Receives the result as type T, which each implementer chooses.
	 */
	void callBack(T t);

}
