/*
 * Copies the common response fields (session ids, error code, sub-code and message, name, sequence
 * number, timestamp and version) from a parsed JSON CommonData onto a BaseModel result.
 */
package com.ralritia.ewallet.common.parser.jsonParser;

import com.ralritia.ewallet.common.model.json.CommonData;
import com.ralritia.ewallet.common.model.xml.BaseModel;

public class MergeModelUtil {

    public static void mergeBaseModel(CommonData data, BaseModel baseModel) {
        // If either argument is null, the merge does nothing instead of throwing.
        if (data == null || baseModel == null) {
            return;
        }
        baseModel.setAPIMSessionId(data.getAPIMSessionId());
        baseModel.setErrCode(data.getErrCode());
        baseModel.setErrMsg(data.getErrMsg());
        baseModel.setErrSubCode(data.getErrorSubCode());
        baseModel.setName(data.getName());
        baseModel.setSequenceNumber(data.getSequenceNumber());
        baseModel.setSessionId(data.getSessionId());
        baseModel.setTimestamp(data.getTimestamp());
        baseModel.setVersion(data.getVersion());
    }
}
