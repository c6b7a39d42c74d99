/*
 * Carries one invited-friend record. fastjson fills its fields from JSON keys of the same names,
 * and the Parcelable methods let the record pass between Android components. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order, because a Parcel is read back
 * by position. CREATOR is how the platform, and InviteResEntity's list reader, rebuild instances.
 */
package com.telvorix.mars.data.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *
 * 我邀请的好友实体
 */
public class InviteInfoEntity implements Parcelable {
    @JSONField(name = "inviteeUid")
    private String inviteeUid;

    @JSONField(name = "nickName")
    private String nickName;

    @JSONField(name = "headPic")
    private String headPic;/* 用户头像 */

    @JSONField(name = "isVip")
    private int isVip;

    @JSONField(name = "identify")
    private String identify;

    @JSONField(name = "receivePoints")
    private int receivePoints;/* : int 邀请好友获得的积分数 */

    @JSONField(name = "isSuccess")
    private int isSuccess;/* : int 是否成功邀请好友 */

    public String getInviteeUid() {
        return inviteeUid;
    }

    public void setInviteeUid(String inviteeUid) {
        this.inviteeUid = inviteeUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getReceivePoints() {
        return receivePoints;
    }

    public void setReceivePoints(int receivePoints) {
        this.receivePoints = receivePoints;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is uid, nickname, head picture, isVip, identify, points, then isSuccess. The
        // Parcel constructor reads in exactly this sequence, so reordering or adding a field here
        // needs the same change there.
        dest.writeString(this.inviteeUid);
        dest.writeString(this.nickName);
        dest.writeString(this.headPic);
        dest.writeInt(this.isVip);
        dest.writeString(this.identify);
        dest.writeInt(this.receivePoints);
        dest.writeInt(this.isSuccess);
    }

    /**
     * Kept public so fastjson can build an empty instance before populating it.
     */
    public InviteInfoEntity() {
    }

    /**
     * Rebuilds a record by reading values back in writeToParcel's order. A mismatch would shift
     * every later value into the wrong field, or read a string where an int was written.
     */
    protected InviteInfoEntity(Parcel in) {
        this.inviteeUid = in.readString();
        this.nickName = in.readString();
        this.headPic = in.readString();
        this.isVip = in.readInt();
        this.identify = in.readString();
        this.receivePoints = in.readInt();
        this.isSuccess = in.readInt();
    }

    /**
     * Used by createTypedArrayList in InviteResEntity and by the platform when unparcelling.
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<InviteInfoEntity> CREATOR = new Creator<InviteInfoEntity>() {
        @Override
        public InviteInfoEntity createFromParcel(Parcel source) {
            return new InviteInfoEntity(source);
        }

        @Override
        public InviteInfoEntity[] newArray(int size) {
            return new InviteInfoEntity[size];
        }
    };
}
