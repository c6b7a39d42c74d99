/*
 * Wraps the response to a follow request: the fields inherited from BaseResponse plus a nested
 * data object, read from the "data" key, that carries is_fav and flag as plain ints.
 */
package com.telvorix.mars.data.model.follow;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.net.BaseResponse;

public class FollowCreateInfoEntity extends BaseResponse {

    @JSONField(name = "data")
    private FollowInfoEntity data;

    public FollowInfoEntity getData() {
        return data;
    }

    public void setData(FollowInfoEntity data) {
        this.data = data;
    }


    public static class FollowInfoEntity{

        public static final int FOLLOW_TYPE_NONE = 0;//无关系
        public static final int FOLLOW_TYPE_ONEWAY = 1;//单向关注
        public static final int FOLLOW_TYPE_BOTH = 2;//双向关注


        /**
         * When a key is absent the int keeps Java's default 0, which is the same value as
         * FOLLOW_TYPE_NONE.
         */
        @JSONField(name = "is_fav")
        private int isFav;

        @JSONField(name = "flag")
        private int flag;

        public int getIsFav() {
            return isFav;
        }

        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
