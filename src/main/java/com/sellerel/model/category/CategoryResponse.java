/*
 * A Response whose payload is the CategoryData holding the category list.
 */
package com.sellerel.model.category;

import com.sellerel.model.Response;

public class CategoryResponse extends Response {

    private CategoryData data;

    public CategoryData getData() {
        return data;
    }
}
