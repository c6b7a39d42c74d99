/*
 * Holds two labels, each with a flag, for a two-choice filter bar, offered as two shared presets:
 * store filters (all categories, most popular) and comment filters (all users, certified users).
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;

import com.telvorix.mars.R;

public class BizsAreaDetailConditionBean {

    private String textOne;
    private boolean conditionOne;
    private String textTwo;
    private boolean conditionTwo;

    /**
     * Each preset is a single static instance, so every caller gets the same object, and a setter
     * call on it is seen by all other holders.
     */
    private final static BizsAreaDetailConditionBean mStoreBean = new BizsAreaDetailConditionBean();
    private final static BizsAreaDetailConditionBean mCommentBean = new BizsAreaDetailConditionBean();

    private BizsAreaDetailConditionBean() {

    }


    public String getTextOne() {
        return textOne;
    }

    public void setTextOne(String textOne) {
        this.textOne = textOne;
    }

    public boolean isConditionOne() {
        return conditionOne;
    }

    public void setConditionOne(boolean conditionOne) {
        this.conditionOne = conditionOne;
    }

    public String getTextTwo() {
        return textTwo;
    }

    public void setTextTwo(String textTwo) {
        this.textTwo = textTwo;
    }

    public boolean isConditionTwo() {
        return conditionTwo;
    }

    public void setConditionTwo(boolean conditionTwo) {
        this.conditionTwo = conditionTwo;
    }

    /**
     * Each call reloads the labels from resources and turns both flags off, undoing any changes
     * callers made since the last call.
     */
    public static BizsAreaDetailConditionBean getStoreBean(Context context) {
        mStoreBean.setTextOne(context.getString(R.string.all_category));
        mStoreBean.setTextTwo(context.getString(R.string.over_high_popular));

        mStoreBean.setConditionTwo(false);
        mStoreBean.setConditionOne(false);
        return mStoreBean;
    }

    public static BizsAreaDetailConditionBean getCommentBean(Context context) {
        mCommentBean.setTextOne(context.getString(R.string.all_user));
        mCommentBean.setTextTwo(context.getString(R.string.attestation_user));

        // The comment preset starts with its first option, all users, marked on.
        mCommentBean.setConditionOne(true);
        mCommentBean.setConditionTwo(false);
        return mCommentBean;
    }

}
