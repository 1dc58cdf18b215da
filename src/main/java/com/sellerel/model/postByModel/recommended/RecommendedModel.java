/*
 * Gson target for a recommendation response, mapping "code" and "status" to strings and the "data"
 * array to a list of RecommendedModelData.
 */
package com.sellerel.model.postByModel.recommended;

import com.sellerel.model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendedModel extends Response implements Serializable {

    @SerializedName("code")
    private String code;

    /**
     * A missing "data" key leaves this list null, not empty.
     */
    @SerializedName("data")
    private List<RecommendedModelData> recommendedModelDataList;

    @SerializedName("status")
    private String status;

}
