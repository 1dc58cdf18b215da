/*
 * Pairs a type string with a BatchData; neither field has an accessor here.
 */
package com.sellerel.model.coursedetails;

public class BatchOffer {

    private String type;
    private BatchData details;
}
