package com.ralritia.biometrics;

/**
 *
 * Specifies the types of information a fingerprint activity is intended for.
 *
 */
public enum InfoType {

	/**
	 * User is doing fingerprint registration in order to be able to login via fingerprint.
	 */
	Registered,

	/**
	 * User is doing fingerprint login.
	 */
	Login,

	/**
	 * User is doing a reAuthenticate with a transaction.
	 */
	ReAuthentication
	
}
