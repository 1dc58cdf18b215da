/*
 * Response that carries the redeem payload in its data field.
 */
package com.sellerel.model.refferral;

import com.sellerel.model.Response;

public class RedeemDataResponse extends Response{

    private RedeemData data;

    public RedeemData getData() {
        return data;
    }
}
