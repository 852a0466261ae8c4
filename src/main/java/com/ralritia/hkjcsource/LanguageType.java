/*
 * Defines two language constants, ENGLISH and CHINESE, with no fields or behavior.
 */
package com.ralritia.hkjcsource;

public enum  LanguageType{
    /**
     * Declaration order sets the ordinals: ENGLISH is 0 and CHINESE is 1.
     */
    ENGLISH,

    CHINESE
}
