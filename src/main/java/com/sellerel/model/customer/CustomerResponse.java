/*
 * Wraps a CustomerData payload in the shared Response type; the field has no accessor.
 */
package com.sellerel.model.customer;

import com.sellerel.model.Response;

public class CustomerResponse extends Response {
    private CustomerData data;
}
