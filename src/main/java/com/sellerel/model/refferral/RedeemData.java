/*
 * Data payload pairing the ambassador's balance details with referral information. Both getters
 * return the stored objects as they are.
 */
package com.sellerel.model.refferral;

import com.sellerel.model.Data;

public class RedeemData extends Data {

    private AmbassadorDetails AmbassadorDetails;
    private ReferralInfo referralInfo;

    public AmbassadorDetails getAmbassadorDetails() {
        return AmbassadorDetails;
    }

    public ReferralInfo getReferralInfo() {
        return referralInfo;
    }

}
