package com.ralritia.ewallet.common.parser.jsonParser;

import com.google.gson.Gson;
import com.ralritia.ewallet.common.model.json.OTPCodeJson;
import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.ewallet.common.model.xml.OTPStatus;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.parser.IParser;
import com.ralritia.utils.StringUtils;

import java.io.InputStream;

/**
 * Maps an OTP validation response to OTPCodeVerify. It reads the same OTPCodeJson shape as the
 * request parser but keeps only the header fields and the status.
 */
public class OTPCodeValidateJsonParser implements IParser<InputStream, OTPCodeVerify> {
    @Override
    public OTPCodeVerify parse(InputStream data) {
        //Step 1. get json from the API
        //Step 2. use GSON to parse the json model
        //Step 3. get BaseModel from the GSON Model
        //Step 4. convert the GSON Model to the XML model
        //Step 5. return XML model

        try {
            OTPCodeJson otpCodeJson = new Gson().fromJson(StringUtils.convertStreamToString(data), OTPCodeJson.class);

            HKJCLogger.info("otpCodeJson is " + otpCodeJson);

            // Same null rule as the request parser: no object, missing TXN or any exception yields
            // null.
            if (otpCodeJson == null || otpCodeJson.getTXN() == null) {
                return null;
            }

            OTPCodeVerify otpCodeVerify = new OTPCodeVerify();
            MergeModelUtil.mergeBaseModel(otpCodeJson.getTXN(), otpCodeVerify);
            OTPStatus otpStatus = new OTPStatus();
            otpStatus.setStatus(otpCodeJson.getTXN().getStatus());
            otpCodeVerify.setStatus(otpStatus);
            return otpCodeVerify;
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
