/*
 * Holds the display settings of a ranking note. Each field is bound to a snake_case JSON key by
 * fastjson.
 */
package com.telvorix.mars.data.model.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RankNoteEntity implements Serializable {
    /**
     * Kept as a String rather than a boolean, so the raw text from the reply is stored
     * unconverted, and callers must compare it as text; a missing key leaves null.
     */
    @JSONField(name = "show_or_not")
    private String showOrNo;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "rank_note_link")
    private String rankNoteLink;

    public String getShowOrNo() {
        return showOrNo;
    }

    public void setShowOrNo(String showOrNo) {
        this.showOrNo = showOrNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRankNoteLink() {
        return rankNoteLink;
    }

    public void setRankNoteLink(String rankNoteLink) {
        this.rankNoteLink = rankNoteLink;
    }
}
