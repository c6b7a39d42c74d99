/*
 * Extends ApiObjectResponse with one accessor that pulls a points value out of the response data.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.data.net.ApiObjectResponse;

public class SignInfoEntity extends ApiObjectResponse {

    public int getPoints() {
        // Stays -1 when the code isn't 200, when the data is null or can't be parsed, or when
        // points is missing, because unboxing a null Integer throws and the catch swallows it.
        int points = -1;
        if (this.getCode() == 200) {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(this.getData().toString());
                if (jsonObject != null) {
                    points = jsonObject.getInteger("points");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.getMessage() + "");
            }
        }
        return points;
    }
}
