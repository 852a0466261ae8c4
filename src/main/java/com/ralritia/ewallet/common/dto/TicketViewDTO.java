package com.ralritia.ewallet.common.dto;

/**
 * ticket view dto Entity
 * 
 *
 */
public class TicketViewDTO {

	/**
	 * Type
	 */
	public String type;

	/**
	 * Detail
	 */
	public String detail;

	/**
	 * Unit bet amount
	 */
	public String unitBetAmount;

	/**
	 * Amount
	 */
	public String amount;

	/**
	 * Time
	 */
	public String time;

	/**
	 * Business type (WITHDRAWAL, DEPOSIT or RECEIPT)
	 */
	public String businessType;

	/**
	 * Lists every field, businessType included. Null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "TicketViewDTO{" +
				"type='" + type + '\'' +
				", detail='" + detail + '\'' +
				", unitBetAmount='" + unitBetAmount + '\'' +
				", amount='" + amount + '\'' +
				", time='" + time + '\'' +
				", businessType='" + businessType + '\'' +
				'}';
	}
}
