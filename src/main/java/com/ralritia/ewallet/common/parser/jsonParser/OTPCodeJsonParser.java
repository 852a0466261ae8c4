/*
 * Turns an OTP request's JSON response stream into an OTPCode model. The stream is read into a
 * string and Gson maps it to OTPCodeJson. The TXN block then supplies the phone number, expiry
 * seconds and masked phone number, each wrapped in its own model object, and MergeModelUtil copies
 * the shared fields. A read or parse failure, or a response without a TXN block, yields null, so
 * callers must treat null as a failed parse.
 */
package com.ralritia.ewallet.common.parser.jsonParser;

import com.google.gson.Gson;
import com.ralritia.ewallet.common.model.json.OTPCodeJson;
import com.ralritia.ewallet.common.model.xml.ExpirySeconds;
import com.ralritia.ewallet.common.model.xml.MaskedPhoneNo;
import com.ralritia.ewallet.common.model.xml.OTPCode;
import com.ralritia.ewallet.common.model.xml.PhoneNo;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.parser.IParser;
import com.ralritia.utils.StringUtils;

import java.io.InputStream;

public class OTPCodeJsonParser implements IParser<InputStream, OTPCode> {

    @Override
    public OTPCode parse(InputStream data) {
        //Step 1. get json from the API
        //Step 2. use GSON to parse the json model
        //Step 3. get BaseModel from the GSON Model
        //Step 4. convert the GSON Model to the XML model
        //Step 5. return XML model

        try {
            OTPCodeJson otpCodeJson = new Gson().fromJson(StringUtils.convertStreamToString(data), OTPCodeJson.class);

            HKJCLogger.info("otpCodeJson is " + otpCodeJson);

            // An empty body or one without TXN returns null rather than a partly filled model.
            if (otpCodeJson == null || otpCodeJson.getTXN() == null) {
                return null;
            }

            OTPCode otpCode = new OTPCode();
            PhoneNo phoneNo = new PhoneNo();
            phoneNo.setPhoneNo(otpCodeJson.getTXN().getPhoneNo());
            ExpirySeconds expirySeconds = new ExpirySeconds();
            expirySeconds.setExpirySeconds(otpCodeJson.getTXN().getExpirySeconds());

            MaskedPhoneNo maskedPhoneNo = new MaskedPhoneNo();
            maskedPhoneNo.setContent(otpCodeJson.getTXN().getMaskedPhoneNo());

            otpCode.setPhoneNum(phoneNo);
            otpCode.setOTPExpireTime(expirySeconds);
            otpCode.setMaskedPhoneNo(maskedPhoneNo);

            MergeModelUtil.mergeBaseModel(otpCodeJson.getTXN(), otpCode);
            return otpCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void stopParse() {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void reset() {

    }
}
