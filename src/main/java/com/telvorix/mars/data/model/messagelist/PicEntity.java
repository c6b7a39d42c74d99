package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

import java.io.Serializable;

/**
 * A picture of a message and where a tap on it leads.
 */
public class PicEntity implements Serializable {

    @JSONField(name = "pic")
    private String pic;

    /**
     * "bottom" puts the picture under the text.
     */
    @JSONField(name = "align")
    private String align;

    @JSONField(name = "jump")
    private JumpActionEntity jump;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public JumpActionEntity getJump() {
        return jump;
    }

    public void setJump(JumpActionEntity jump) {
        this.jump = jump;
    }
}
