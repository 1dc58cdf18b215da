/*
 * Response holding code, status, message and a list of SuggestionInfo, of which only the list has
 * a getter.
 */
package com.sellerel.model.postByModel.suggestions;

import com.sellerel.model.Response;

import java.util.List;

public class SuggestionModel extends Response {

    private String code;

    private List<SuggestionInfo> data;

    private String status;

    private String message;

    public List<SuggestionInfo> getData(){
        return data;
    }

}
