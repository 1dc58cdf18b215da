/*
 * Pairs a title string with an int icon; the constructor sets both once and after that they are
 * only read.
 */
package com.sellerel.model.postByModel;

public class DataDetails  {

    private String title;
    private int icon;

    public DataDetails(String title,int icon){
        this.title = title;
        this.icon = icon;
    }


    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
