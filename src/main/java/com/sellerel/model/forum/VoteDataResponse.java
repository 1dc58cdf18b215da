/*
 * Adds a Data payload to the shared Response, which getData returns as stored.
 */
package com.sellerel.model.forum;

import com.sellerel.model.Data;
import com.sellerel.model.Response;

public class VoteDataResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }
}
