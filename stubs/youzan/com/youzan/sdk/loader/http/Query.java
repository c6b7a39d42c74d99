// Stand-in for the Youzan SDK's com.youzan.sdk.loader.http.Query: here only the check of an open
// API answer for an error response.
package com.youzan.sdk.loader.http;

import com.youzan.sdk.YouzanException;

import org.json.JSONException;
import org.json.JSONObject;

public class Query {

    /**
     * Throws when the answer is an error response ({"error_response":{"code":..,"msg":..}}).
     * An answer that is not a JSON object throws IllegalArgumentException.
     */
    public static void onResponseCheck(String response) throws YouzanException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON response", e);
        }
        JSONObject error = json.optJSONObject("error_response");
        if (error != null) {
            throw new YouzanException(error.optInt("code"), error.optString("msg"));
        }
    }
}
