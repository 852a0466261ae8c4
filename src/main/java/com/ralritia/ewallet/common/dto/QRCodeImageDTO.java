package com.ralritia.ewallet.common.dto;

/**
 * Image DTO qrcode Entity
 *
 */
public class QRCodeImageDTO extends ImageDTO {
}
