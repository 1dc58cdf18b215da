/*
 * Two customer flags added to the fields inherited from Data, with no accessors.
 */
package com.sellerel.model.customer;

import com.sellerel.model.Data;

public class CustomerData extends Data{
    private boolean isCustomer;
    private boolean repCustomer;
}
