/*
 * Holds a like count, a message and a status as read-only values. AppUpdateData and AuthData
 * extend it to inherit these getters.
 */
package com.sellerel.model;

public class Data {
    private int likeCOunt;
    private String message;
    private int status;
    public int getLikeCount()
    {
        return likeCOunt;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
