/*
 * Checks strings against a phone-number pattern that is compiled once and reused.
 */
package com.zenrotor.sdkmaster.utils;

import java.util.regex.Pattern;

public class HuoPhoneUtil {

    private static final Pattern CHINA_PHONE = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");

    /**
     * An 11-digit mainland mobile number: 1, then one of 3-9, then nine digits.
     */
    public static boolean isChinaPhoneLegal(String str) {
        // matches() needs the whole string to fit; 13800000000 passes, while 12800000000 fails on
        // its second digit.
        return CHINA_PHONE.matcher(str).matches();
    }
}
