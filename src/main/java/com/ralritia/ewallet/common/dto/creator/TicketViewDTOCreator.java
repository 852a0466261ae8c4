/*
 * Converts an EWalletRecord into a TicketViewDTO, copying type, amount and time and deriving three
 * fields from the record's detail text. The first "$" line becomes the unit bet amount, escaped
 * and HTML line breaks become real newlines, and a localized prefix picks the business type.
 */
package com.ralritia.ewallet.common.dto.creator;

import android.content.Context;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.dto.TicketViewDTO;
import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketViewDTOCreator {

	public static TicketViewDTO createTicketViewDTO(EWalletRecord in, boolean isHistory) {

		if(in == null) {
			return null;
		}

		TicketViewDTO dto = new TicketViewDTO();

		dto.type = in.getType();
		// The unit bet amount is read from the raw detail before getDetail runs, so each helper
		// normalizes the literal backslash-n sequence itself.
		dto.unitBetAmount = getUnitBetAmount(in.getDetail());
		dto.detail = getDetail(in.getDetail(), dto.unitBetAmount);
		dto.amount = in.getAmount();
		dto.time = in.getTime();
		dto.businessType = getBusinessType(in);

		return dto;
	}

	/**
	 * Get the unit bet amount in string detail
	 *
	 * @param s the string detail
	 * @return Unit bet amount
	 */
	public static String getUnitBetAmount(String s) {

		if(StringUtils.isEmpty(s)) {
			return "";
		}

		s = s.replace("\\n", "\n");

		// "." stops at a newline, so the match runs from the first "$" to the end of that line;
		// e.g. "Win\n$10 x 2\nTotal" yields "$10 x 2" after trim.
		Pattern p = Pattern.compile("\\$(.*)(\\n?)");
		Matcher m = p.matcher(s);

		if(m.find()) {
			return m.group(0).trim();
		}

		return "";
	}

	/**
	 * Reset detail
	 *
	 * @param detail       the string detail
	 * @param unitBetAmount unused
	 * @return detail
	 */
	public static String getDetail(String detail, String unitBetAmount) {

		if(StringUtils.isEmpty(detail)) {
			return detail;
		}

		return detail.replace("\\n", "\n").replace("<br/>", "\n");

	}

	/**
	 * Get business type
	 *
	 * @param transactionRecord the eWallet record
	 * @return Business type
	 */
	private static String getBusinessType(EWalletRecord transactionRecord) {

		String businessType = null;

		if(transactionRecord == null) {
			return "";
		}

		Context context = AppUtil.getApplication().getBaseContext();

		if(!StringUtils.isEmpty(transactionRecord.getDetail())) {
			// Prefixes are string resources resolved through the application context, so the match
			// follows the app's current language; a null or empty detail, or one matching neither
			// tag, ends as "RECEIPT".
			if(transactionRecord.getDetail().startsWith(context.getString(R.string.ewallet_ticket_tag_deposit))) {
				businessType = "DEPOSIT";
			} else if(transactionRecord.getDetail().startsWith(context.getString(R.string.ewallet_ticket_tag_withdrawal))) {
				businessType = "WITHDRAWAL";
			} else {
				businessType = "RECEIPT";
			}
		}

		return (!StringUtils.isEmpty(businessType)) ? businessType : "RECEIPT";
	}

}
