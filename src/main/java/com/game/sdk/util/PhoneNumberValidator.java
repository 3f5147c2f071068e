/*
 * Delegates the phone check to HuoPhoneUtil.isChinaPhoneLegal and returns its answer unchanged.
 */
package com.game.sdk.util;

import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;

/**
 * The phone rule of the SMS screens.
 */
public class PhoneNumberValidator {

    public static boolean isValidPhone(String phone) {
        return HuoPhoneUtil.isChinaPhoneLegal(phone);
    }
}
