/*
 * Wraps one boolean that fastjson sets from the hasQualification key through the field annotation;
 * an absent key leaves it false.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

public class GetQualificationEntity {
    @JSONField(name ="hasQualification" )
    private boolean hasQualification;

    public boolean isHasQualification() {
        return hasQualification;
    }

    public void setHasQualification(boolean hasQualification) {
        this.hasQualification = hasQualification;
    }
}
