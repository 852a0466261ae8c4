/*
 * Checks a login status against five fixed codes: an exact match returns true, while empty input
 * or any other text, such as " 423" with a leading space, returns false.
 */
package com.ralritia.ewallet.common;

import com.ralritia.utils.StringUtils;

public class AccountHelper {
    public static final boolean isLoginStatusValid(String loginStatus){
        if(StringUtils.isEmpty(loginStatus)){
            return false;
        }
        if ("423".equals(loginStatus)) {
            return true;
        } else if ("104".equals(loginStatus)) {
            return true;
        } else if ("111".equals(loginStatus)) {
            return true;
        } else if ("103".equals(loginStatus)) {
            return true;
        } else if ("112".equals(loginStatus)) {
            return true;
        }
        return false;
    }
}
