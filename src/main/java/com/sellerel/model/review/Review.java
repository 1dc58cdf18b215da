/*
 * Holds one review: reviewer name, comment, designation, image, profile link and a rating kept as
 * a string, plus two boolean flags for display state.
 */
package com.sellerel.model.review;

public class Review {

    private String reviewername;
    private String comment;
    private String designation;
    private String image;
    private String   LinkedinUrl;
    private String rating;
    /**
     * Both flags start false, and no code here changes them except their setters. setMaxValue
     * pairs with isMaxValue, since the setter drops the is prefix.
     */
    private boolean isMaxValue=false;
    private boolean showMore=false;

    public String getComment() {
        return comment;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getLinkedinUrl() {
        return LinkedinUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewername() {
        return reviewername;
    }

    public boolean isMaxValue() {
        return isMaxValue;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setMaxValue(boolean maxValue) {
        isMaxValue = maxValue;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
