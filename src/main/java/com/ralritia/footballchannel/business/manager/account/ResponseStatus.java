/*
 * Holds integer constants for response error codes and sub-codes, plus an enum that pairs a
 * general code with a sub-code.
 */
package com.ralritia.footballchannel.business.manager.account;

public class ResponseStatus {

    public static final class ERROR_CODE {
        public static final int SUCCESS_CODE = 0;
        public static final int GENERAL_ERROR_CODE = 1;
        public static final int SYSTEM_ERROR_CODE = -999;
        public static final int ACCOUNT_LOCKED_ERROR_CODE = 423;
        public static final int ACCOUNT_INCORRECT_ANSWER_ERROR_CODE = 427;
    }

    public static final class SUB_ERROR_CODE {
        public static final int ACCOUNT_ACTIVE_SUB_ERROR_CODE = 5001;
    }

    /**
     * Each constant ties a general error code to a more specific sub-code.
     */
    public enum BusinessErrorCode {
        /**
         * Pairs general error code 1 with sub-code 5001.
         */
        ACCOUNT_ACTIVE(1, SUB_ERROR_CODE.ACCOUNT_ACTIVE_SUB_ERROR_CODE);
        private int errorCode;
        private int errorSubCode;
        BusinessErrorCode(int errorCode, int errorSubCode) {
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getErrorSubCode() {
            return errorSubCode;
        }
    }
}
