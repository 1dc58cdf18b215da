/*
 * Extends Data with a list of categories, returned as held, or null if never set.
 */
package com.sellerel.model.category;

import com.sellerel.model.Data;

import java.util.ArrayList;

public class CategoryData extends Data {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
