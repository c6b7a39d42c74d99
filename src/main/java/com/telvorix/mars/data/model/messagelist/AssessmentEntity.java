/*
 * Pairs a PicEntity with a ContentEntity, bound by fastjson to the JSON keys pic and content, and
 * has plain accessors and no other logic.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;

//评价晒单图片
public class AssessmentEntity {
    @JSONField(name = "pic")
    private PicEntity pic;
    @JSONField(name = "content")
    private ContentEntity content;

    public PicEntity getPic() {
        return pic;
    }

    public void setPic(PicEntity pic) {
        this.pic = pic;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }
}
