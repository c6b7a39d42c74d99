/*
 * Holds one page of a follow feed. total, last and is_little come straight from JSON, while the
 * list stays as raw JSONObject items until parseFollowData sorts them by their "type" value into
 * typed lists. That method must run before getFollows, getComments or getLines. Until then those
 * getters return null, and they stay null when the list is null or empty. getFollows gives the
 * merged display order, in which a header string can precede recommended store and user entries.
 */
package com.telvorix.mars.data.model.follow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowListRspEntity implements Serializable{

    /**
     * Values of an item's "type" key. Items of type "4" and "6" carry their payload under "info",
     * "storeid" items under "stores", and "uid" items under "user".
     */
    public static final String FOLLOW_TYPE_LINE = "4";
    public static final String FOLLOW_TYPE_STOREID = "storeid";
    public static final String FOLLOW_TYPE_UID = "uid";
    public static final String FOLLOW_TYPE_STORE = "6";

    @JSONField(name = "total")
    private int total;
    @JSONField(name = "last")
    private int last;

    /**
     * Chooses the header text that parseFollowData inserts: less_follow_content when true,
     * no_follow_content otherwise.
     */
    @JSONField(name = "is_little")
    private boolean is_little;
    /**
     * Raw items are kept untyped so that each one can be decoded to a class picked by its own
     * "type" key.
     */
    @JSONField(name = "list")
    private List<JSONObject> list;

    public boolean is_little() {
        return is_little;
    }

    public void setIs_little(boolean is_little) {
        this.is_little = is_little;
    }

    public ArrayList<CommentInfoEntity> getComments() {
        return mComments;
    }

    public ArrayList<LineListInfoEntity> getLines(){
        return mLines;
    }

    private ArrayList<CommentInfoEntity> mComments;
    private ArrayList<StoreInfoEntity> mStores;
    private ArrayList<LineListInfoEntity> mLines;
    private ArrayList<UserInfoEntity> mUsers;

    /**
     * Mixed display list holding LineListInfoEntity, CommentInfoEntity, StoreInfoEntity,
     * UserInfoEntity and String header objects in input order, so readers must check each
     * element's type.
     */
    private ArrayList<Object> mFollows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<JSONObject> getList() {
        return list;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }

    public ArrayList<Object> getFollows() {
        return mFollows;
    }

    /**
     * Each call starts with fresh lists, so calling it twice does not duplicate entries, and items
     * of any other type are skipped. For example, items [uid, uid] give follows [header, user,
     * user]. Items [4, uid] give [line, user] with no header, because the header is only added
     * while follows is still empty.
     */
    public void parseFollowData() {
        if (null == list || list.size() <= 0) {
            return;
        }

        mFollows = new ArrayList<Object>();
        mComments = new ArrayList<CommentInfoEntity>();
        mLines = new ArrayList<LineListInfoEntity>();
        mStores = new ArrayList<StoreInfoEntity>();
        mUsers = new ArrayList<UserInfoEntity>();

        // A failure on any item is logged and ends the loop. Entries already added stay in place,
        // and later items are not read.
        try {

            for (JSONObject json : list) {
                if (FOLLOW_TYPE_LINE.equals(json.getString("type"))) {
                    LineListInfoEntity line = JSON.parseObject(json.getString("info"), LineListInfoEntity.class);
                    mLines.add(line);
                    mFollows.add(line);

                }  else if (FOLLOW_TYPE_STORE.equals(json.getString("type"))) {
                    // Type "6" is decoded as a CommentInfoEntity, not as a StoreInfoEntity.
                    CommentInfoEntity comment = JSON.parseObject(json.getString("info"), CommentInfoEntity.class);
                    mComments.add(comment);
                    mFollows.add(comment);

                } else if (FOLLOW_TYPE_STOREID.equals(json.getString("type"))) {
                 StoreInfoEntity storeInfoEntity = JSON.parseObject(json.getString("stores"), StoreInfoEntity.class);
                    mStores.add(storeInfoEntity);
                    // Recommended entries get a header text in front of them
                    if (mFollows.size() == 0) {
                        if (is_little) {
                            mFollows.add(0,MarsApplicationLike.getContext().getResources().
                                    getString(R.string.less_follow_content));
                        } else {
                            mFollows.add(0,MarsApplicationLike.getContext().getResources().
                                    getString(R.string.no_follow_content));
                        }
                    }
                    mFollows.add(storeInfoEntity);

                } else if (FOLLOW_TYPE_UID.equals(json.getString("type"))) {
                    UserInfoEntity userMomentInfoEntity = JSON.parseObject(json.getString("user"), UserInfoEntity.class);
                    mUsers.add(userMomentInfoEntity);
                    // Same header rule as the store branch: a user entry gets the header only if
                    // nothing has entered follows before it.
                    if (mFollows.size() == 0) {
                        if (is_little) {
                            mFollows.add(0,MarsApplicationLike.getContext().getResources().
                                    getString(R.string.less_follow_content));
                        } else {
                            mFollows.add(0,MarsApplicationLike.getContext().getResources().
                                    getString(R.string.no_follow_content));
                        }
                    }
                    mFollows.add(userMomentInfoEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(""+e.getMessage());
        }


    }
}
