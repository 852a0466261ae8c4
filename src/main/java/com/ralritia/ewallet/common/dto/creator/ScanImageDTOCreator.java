/*
 * Wraps the QR code data from a parsed GenerateQRCode response into a new QRCodeImageDTO for
 * display.
 */
package com.ralritia.ewallet.common.dto.creator;

import com.ralritia.ewallet.common.dto.QRCodeImageDTO;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;

public class ScanImageDTOCreator {

	public static QRCodeImageDTO createScanImageDTO(GenerateQRCode in) {
		QRCodeImageDTO result = new QRCodeImageDTO();
		result.imageData = in.getBytesModel().getQRCodeBytes();
		return result;
	}
}
