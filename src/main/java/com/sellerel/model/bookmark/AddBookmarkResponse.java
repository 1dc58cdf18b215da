/*
 * Bookmark-add reply that adds a bookmark id, read from "data", to the inherited code and message.
 */
package com.sellerel.model.bookmark;

import com.google.gson.annotations.SerializedName;

public class AddBookmarkResponse extends BasicApiResponse {

    @SerializedName("data")
    private Data responseData;


    public static class Data{
        private String bookmarkId;
    }

    public Data getResponseData() {
        return responseData;
    }

    /**
     * Joins the bookmark id, code and message with colons, for example "42:200:ok". It throws
     * NullPointerException when the reply had no data.
     */
    @Override
    public String toString() {
        return getResponseData().bookmarkId+":"+getCode()+":"+getMessage();
    }
}
