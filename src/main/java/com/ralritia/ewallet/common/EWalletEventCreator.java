/*
 * Turns a request task into the event object that will carry its response, choosing the event
 * class from the request's code string. createEvent reads the RequestInfo from the task, checks
 * that its code is present, then walks an if-else chain of exact string matches and returns a new
 * event instance. It returns null when the task, request or code is missing, or when the code is
 * none of the eleven listed.
 */
package com.ralritia.ewallet.common;

import com.ralritia.ewallet.common.businessevent.EFTDepositEvent;
import com.ralritia.ewallet.common.businessevent.EFTWithdrawalEvent;
import com.ralritia.ewallet.common.businessevent.FPSUpdateBetAccEvent;
import com.ralritia.ewallet.common.businessevent.FPSeDDASetupEvent;
import com.ralritia.ewallet.common.businessevent.GenerateQRCodeEvent;
import com.ralritia.ewallet.common.businessevent.OLDepositEvent;
import com.ralritia.ewallet.common.businessevent.OLWithdrawalEvent;
import com.ralritia.ewallet.common.businessevent.OTPGenerateResultEvent;
import com.ralritia.ewallet.common.businessevent.OTPVerifyResultEvent;
import com.ralritia.ewallet.common.businessevent.QRCodeStatusEvent;
import com.ralritia.ewallet.common.businessevent.RequestBetAccountEvent;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestResEvent;
import com.ralritia.request.RequestTask;
import com.ralritia.request.interfaces.IEventCreator;
import com.ralritia.utils.StringUtils;

/**
 * 根据requestCode 创建相应的事件对像
 *
 */
public class EWalletEventCreator implements IEventCreator {

    private static final String TAG = "EWalletEventCreator";

    // 工厂创建事件对像
    @Override
    public RequestResEvent createEvent(RequestTask task) {
        HKJCLogger.debug("into createEvent", TAG, "createEvent");

        // Both the task and its RequestInfo must be non-null; otherwise control falls to the error
        // log at the end and null is returned.
        if (task != null && task.getRequest() != null) {
            RequestInfo requestInfo = task.getRequest();
            String requestCode = requestInfo.getCode();
            // An empty code is rejected here with its own error message before any matching, so
            // the chain below never sees it.
            if (StringUtils.isEmpty(requestCode)) {
                HKJCLogger.error("the requestCode is null", TAG, "createEvent");
                return null;
            }

            // Stays null when no branch matches, and that null is returned after only a debug log,
            // unlike the error-logged null paths.
            RequestResEvent event = null;

            //以下是根据requestCode 创建相应的事件对像
            if ("generate_qrcode".equals(requestCode)) {
                event = new GenerateQRCodeEvent();
            } else if ("qrcode_status".equals(requestCode)) {
                event = new QRCodeStatusEvent();
            } else if ("enquiry_betacc_info".equals(requestCode)) {
                event = new RequestBetAccountEvent();
            } else if ("fps_edda_setup".equals(requestCode)) {
                event = new FPSeDDASetupEvent();
            } else if ("fps_deposit".equals(requestCode)) {
                // Both fps_deposit and fps_withdrawal create the OL-prefixed event classes, not
                // FPS-named ones.
                event = new OLDepositEvent();
            } else if ("fps_withdrawal".equals(requestCode)) {
                event = new OLWithdrawalEvent();
            } else if ("FPSUpdateBetAcc".equals(requestCode)) {
                event = new FPSUpdateBetAccEvent();
            } else if ("ewallet_OTP_Code".equals(requestCode)) {
                event = new OTPGenerateResultEvent();
            } else if ("ewallet_OTP_verify_Code".equals(requestCode)) {
                event = new OTPVerifyResultEvent();
            } else if ("eft_deposit".equals(requestCode)) {
                event = new EFTDepositEvent();
            } else if ("eft_withdrawal".equals(requestCode)) {
                event = new EFTWithdrawalEvent();
            }
            HKJCLogger.debug("return event and requestCode=" + requestCode, TAG, "createEvent");
            return event;
        }

        HKJCLogger.error("the task is null or task.getRequestTask() return null", TAG, "createEvent");
        return null;
    }
}
