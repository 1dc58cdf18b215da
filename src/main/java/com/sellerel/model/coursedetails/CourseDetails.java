/*
 * Holds the full detail of one course: batch groups, ids, rating, links, customer flags, media,
 * description sections and the liked state. Only liked and rating have setters. getMergedBatches
 * flattens the batch groups into one list.
 */
package com.sellerel.model.coursedetails;

import java.util.ArrayList;

public class CourseDetails {


    private ArrayList<BatchData> Batch;
    private String courseId;
    private String courseName;
    private String rating;
    private String websiteUrl;
    private String learnersCount;
    private String selfPaced;
    private int isCustomer;
    private int isCustomerForThisCourse;
    private String imagePath;
    private String VedoUrl;
    private String youtubeCode;
    private ArrayList<CourseDetailsOptions> options;
    private ArrayList<Assets> assets;
    private String courseDescription;
    private boolean liked;

    public ArrayList<Assets> getAssets() {
        return assets;
    }

    // Joins the batches of all batch groups into a single BatchData
    public BatchData getMergedBatches() {
        // Builds a new BatchData on every call, so the held groups are never changed. With Batch
        // null the result holds an empty list, not null, and groups whose list is null are
        // skipped. Two groups of 2 and 3 batches give 5 batches in group order. The merged
        // object's msg stays unset.
        BatchData batchData = new BatchData();
        ArrayList<BatchDetails> mergedArrList = new ArrayList<>();
        if (Batch != null) {
            for (BatchData batchdata : Batch) {
                if (batchdata.getBatches() != null) {
                    mergedArrList.addAll(batchdata.getBatches());
                }
            }
        }
        batchData.setBatches(mergedArrList);
        return batchData;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getIsCustomerForThisCourse() {
        return isCustomerForThisCourse;
    }

    public String getLearnersCount() {
        return learnersCount;
    }

    public ArrayList<CourseDetailsOptions> getOptions() {
        return options;
    }

    public String getRating() {
        return rating;
    }

    public String getSelfPaced() {
        return selfPaced;
    }

    public String getVedoUrl() {
        return VedoUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getYoutubeCode() {
        return youtubeCode;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
