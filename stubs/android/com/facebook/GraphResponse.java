// Stand-in for Facebook's GraphResponse (not the real library): the JSON the stand-in Graph request answered.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    /**
     * Has no getJSONObject accessor, unlike the real class.
     */
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
