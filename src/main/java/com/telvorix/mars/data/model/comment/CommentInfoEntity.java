/*
 * Carries one store comment, bound by fastjson from JSON keys to fields and also movable between
 * Android components as a Parcelable. The parcel constructor and writeToParcel form a pair:
 * writeToParcel writes each field in a fixed order, and the constructor reads them back in the
 * same order. The user and store go through Java serialization, and the two lists go through
 * writeList. Nested replies are CommentEntity objects and the user data is UserInfoEntity; both
 * are Serializable, which is what lets them ride inside the parcel.
 */
package com.telvorix.mars.data.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a store.
 */
public class CommentInfoEntity implements Parcelable, Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "publishTimeStr")
    private String publishTimeStr;

    @JSONField(name = "score")
    private int score;

    /**
     * Spending of the visit; 0 when not given.
     */
    @JSONField(name = "consume")
    private int consume;

    /**
     * 1 when the store owner wrote it.
     */
    @JSONField(name = "isSeller")
    private int isSeller;

    @JSONField(name = "favNum")
    private int favNum;

    @JSONField(name = "commentNum")
    private int commentNum;

    /**
     * 1 when the user liked the comment.
     */
    @JSONField(name = "commentIsFav")
    private int commentIsFav;

    @JSONField(name = "topic_id")
    private String topic_id;

    @JSONField(name = "topic_title")
    private String topic_title;

    /**
     * The author.
     */
    @JSONField(name = "user")
    private UserInfoEntity user;

    @JSONField(name = "store")
    private StoreInfoEntity store;

    @JSONField(name = "img")
    private List<PictureInfoEntity> img;

    /**
     * The first replies.
     */
    @JSONField(name = "comment")
    private List<CommentEntity> comment;

    public CommentInfoEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Inserting, removing or
     * reordering a field on one side only shifts every later read onto the wrong bytes, so any
     * change must be made on both sides together.
     */
    protected CommentInfoEntity(Parcel in) {
        id = in.readString();
        description = in.readString();
        publishTimeStr = in.readString();
        score = in.readInt();
        consume = in.readInt();
        isSeller = in.readInt();
        favNum = in.readInt();
        commentNum = in.readInt();
        commentIsFav = in.readInt();
        topic_id = in.readString();
        topic_title = in.readString();
        // Both casts succeed because writeSerializable stored objects of these classes; a null
        // written there comes back as null.
        user = (UserInfoEntity) in.readSerializable();
        store = (StoreInfoEntity) in.readSerializable();
        // readArrayList returns an unchecked raw ArrayList that is assigned to the typed fields,
        // and it uses this class's loader to resolve the element classes. A list written as null
        // by writeList comes back as null, not empty.
        img = in.readArrayList(CommentInfoEntity.class.getClassLoader());
        comment = in.readArrayList(CommentInfoEntity.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getIsSeller() {
        return isSeller;
    }

    public void setIsSeller(int isSeller) {
        this.isSeller = isSeller;
    }

    public int getFavNum() {
        return favNum;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentIsFav() {
        return commentIsFav;
    }

    public void setCommentIsFav(int commentIsFav) {
        this.commentIsFav = commentIsFav;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

    public StoreInfoEntity getStore() {
        return store;
    }

    public void setStore(StoreInfoEntity store) {
        this.store = store;
    }

    public List<PictureInfoEntity> getImg() {
        return img;
    }

    public void setImg(List<PictureInfoEntity> img) {
        this.img = img;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<CommentEntity> comment) {
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(publishTimeStr);
        dest.writeInt(score);
        dest.writeInt(consume);
        dest.writeInt(isSeller);
        dest.writeInt(favNum);
        dest.writeInt(commentNum);
        dest.writeInt(commentIsFav);
        dest.writeString(topic_id);
        dest.writeString(topic_title);
        // writeSerializable serialises the whole user object graph, so the rebuilt comment holds
        // its own instances rather than the sender's.
        dest.writeSerializable(user);
        dest.writeSerializable(store);
        // writeList writes each element by its runtime type. CommentEntity elements go as
        // Serializable, so any element type placed in these lists must be one the Parcel can
        // write.
        dest.writeList(img);
        dest.writeList(comment);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances. createFromParcel hands
     * the parcel to the protected constructor, and newArray only allocates an empty array of the
     * given length.
     */
    public static final Creator<CommentInfoEntity> CREATOR = new Creator<CommentInfoEntity>() {
        @Override
        public CommentInfoEntity createFromParcel(Parcel source) {
            return new CommentInfoEntity(source);
        }

        @Override
        public CommentInfoEntity[] newArray(int size) {
            return new CommentInfoEntity[size];
        }
    };
}
