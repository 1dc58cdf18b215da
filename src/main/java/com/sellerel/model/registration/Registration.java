/*
 * Response that carries the registration payload in its data field.
 */
package com.sellerel.model.registration;

import com.sellerel.model.Response;

public class Registration extends Response {

    private RegistrationData data;

    public RegistrationData getData() {
        return data;
    }
}
