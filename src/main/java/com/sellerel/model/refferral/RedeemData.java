package com.sellerel.model.refferral;

import com.sellerel.model.Data;

public class RedeemData extends Data {

    /**
     * The field shares its type's name; this is legal because Java keeps type and variable names
     * apart.
     */
    private AmbassadorDetails AmbassadorDetails;

    public AmbassadorDetails getAmbassadorDetails() {
        return AmbassadorDetails;
    }

}
