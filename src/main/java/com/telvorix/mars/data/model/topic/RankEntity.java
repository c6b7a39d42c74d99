/*
 * Maps a ranking reply onto plain fields through fastjson. The "ranknote" key fills the note
 * header and the "ranklist" key fills the ranked entries; any key missing from the JSON leaves its
 * field null.
 */
package com.telvorix.mars.data.model.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RankEntity implements Serializable {

    /**
     * The JSON key names in the annotations differ from the field names, so renaming a field or
     * getter does not change the key that is read or written.
     */
    @JSONField(name = "ranknote")
    private RankNoteEntity rankNoteEntity;
    @JSONField(name = "ranklist")
    private List<RankItemEntity> ranklist;



    public RankNoteEntity getRankNoteEntity() {
        return rankNoteEntity;
    }

    public void setRankNoteEntity(RankNoteEntity rankNoteEntity) {
        this.rankNoteEntity = rankNoteEntity;
    }

    public List<RankItemEntity> getRanklist() {
        return ranklist;
    }

    public void setRanklist(List<RankItemEntity> ranklist) {
        this.ranklist = ranklist;
    }
}
