package com.ralritia.ewallet.common.model;

/**
 * EW F P S Entity
 * 
 *
 */
public class EWalletFPSModel {

	/**
	 * Primary NBA
	 */
	public EWalletAccountNBA primaryNBA;

	/**
	 * secondary NBA
	 */
	public EWalletAccountNBA secondaryNBA;

	/**
	 * First Name
	 */
	public String firstName;

	/**
	 * Last name
	 */
	public String lastName;

	/**
	 * Client Identity Type
	 */
	public String identityType;

	/**
	 * Client Identity No
	 */
	public String identityNo;

	/**
	 * eft_acc_num
	 */
	public String eftAccNum;

	/**
	 * Mobile
	 */
	public String mobile;

	/**
	 * Mask Mobile
	 */
	public String maskMobile;

	/**
	 * The nested NBAs print through EWalletAccountNBA.toString. maskMobile is not included, while
	 * mobile and identityNo print as stored.
	 */
	@Override
	public String toString() {
		return "EWalletFPSModel{" +
				"primaryNBA=" + primaryNBA +
				", secondaryNBA=" + secondaryNBA +
				", firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", identityType='" + identityType + '\'' +
				", identityNo='" + identityNo + '\'' +
				", eftAccNum='" + eftAccNum + '\'' +
				", mobile='" + mobile + '\'' +
				'}';
	}
}
