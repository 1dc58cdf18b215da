package com.sellerel.model.refferral;

/**
 * Holds only the user's referral code (key "code").
 */
public class ReferralInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
