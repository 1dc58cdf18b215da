/*
 * One course inside an offer list, with its id, title and payment order id taken from the JSON as
 * strings.
 */
package com.sellerel.model.postByModel.myClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferCount implements Serializable {

    @SerializedName("course_id")
    private String course_id;

    @SerializedName("course_title")
    private String course_title;

    @SerializedName("paymentorderid")
    private String paymentorderid;

    private boolean selected;

    private boolean seeDetails;

    public String getCourseId() {
        return course_id;
    }

    public String getCourseTitle() {
        return course_title;
    }

    public String getPaymentorderid() {
        return paymentorderid;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
