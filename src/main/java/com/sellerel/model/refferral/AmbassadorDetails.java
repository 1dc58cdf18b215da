/*
 * Holds a referral ambassador's widget header and description, the available balance as separate
 * INR and USD strings, a unique-referrals count and a memorable URL. getAvailableAmount chooses
 * which balance to return from a stored boolean currency preference.
 */
package com.sellerel.model.refferral;

import android.content.Context;

import app.prefs.EncryptedPrefs;

public class AmbassadorDetails {

    private String widgetsHeader;
    private String widgetsDescription;
    private String availableINR;
    private String availableUSD;
    private String uniqueReferrals;
    private String memorableUrl;

    public String getAvailableINR() {
        return availableINR;
    }

    public String getAvailableUSD() {
        return availableUSD;
    }

    public String getMemorableUrl() {
        return memorableUrl;
    }

    /**
     * Reads the boolean stored under key "curr", passing true as the fallback. true returns the
     * INR string and false the USD one; the amount is returned untouched, with no conversion.
     */
    public String getAvailableAmount(Context mContext) {
        // the stored currency preference defaults to INR
        if(EncryptedPrefs.getBoolean2(mContext, "edureka", "curr", true))
            return getAvailableINR();
        else
            return getAvailableUSD();
    }

    public String getUniqueReferrals() {
        return uniqueReferrals;
    }

    public String getWidgetsDescription() {
        return widgetsDescription;
    }

    public String getWidgetsHeader() {
        return widgetsHeader;
    }
}
