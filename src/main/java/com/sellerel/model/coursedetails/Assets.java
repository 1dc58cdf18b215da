/*
 * Describes one media asset; only its type and URL are readable, while content type, file size,
 * width and height have no getter.
 */
package com.sellerel.model.coursedetails;

public class Assets {

    private String type;
    private String contentType;
    private String url;
    private float fileSize;
    private int width;
    private int height;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
