/*
 * Wraps one Data payload in a Response and exposes it read-only through getData.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Data;
import com.sellerel.model.Response;

public class DataResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }
}
