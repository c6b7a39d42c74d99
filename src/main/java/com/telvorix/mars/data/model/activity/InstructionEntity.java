/*
 * Models one piece of instruction content, either an image (TYPE_IMAGE) or text (TYPE_TEXT), with
 * id, content, width and height, read from JSON by fastjson and written to and read from a Parcel
 * field by field. The static helpers post-process a list of such entries. filterText drops text
 * entries with empty content and then calls filterTab, which merges each run of consecutive text
 * entries into the first entry of the run, in place. filterTab2 does the same merge but collects
 * the entries into a new list.
 */
package com.telvorix.mars.data.model.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class InstructionEntity implements Parcelable,Serializable {
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "content")
    private String content;

    @JSONField(name = "id")
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "width")
    private int width;
    @JSONField(name = "height")
    private int height;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;



    /**
     * The no-argument constructor leaves type at 0, which matches neither TYPE_IMAGE nor TYPE_TEXT
     * until setType or the JSON parser sets it.
     */
    public InstructionEntity() {

    }

    /**
     * Any type other than 1 or 2 is forced to TYPE_TEXT; for example, new InstructionEntity(5)
     * gets type 2, while new InstructionEntity(1) keeps type 1.
     */
    public InstructionEntity(int type) {
        this.type = type != TYPE_IMAGE && type != TYPE_TEXT ? TYPE_TEXT : type;
    }

    public InstructionEntity(String content,int type) {
        this.type = type != TYPE_IMAGE && type != TYPE_TEXT ? TYPE_TEXT : type;
        this.content=content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, content, id, width, height) must match the read order in the
        // Parcel constructor below, or the fields would be restored into the wrong places.
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(id);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    protected InstructionEntity(Parcel in) {
        type = in.readInt();
        content = in.readString();
        id = in.readString();
        width=in.readInt();
        height=in.readInt();
    }

    public static final Creator<InstructionEntity> CREATOR = new Creator<InstructionEntity>() {
        @Override
        public InstructionEntity createFromParcel(Parcel source) {
            return new InstructionEntity(source);
        }

        @Override
        public InstructionEntity[] newArray(int size) {
            return new InstructionEntity[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // A null or non-InstructionEntity argument falls back to Object.equals, so it compares by
        // identity; for null this gives false.
        if(obj == null || !(obj instanceof InstructionEntity)){
            return super.equals(obj);
        }
        InstructionEntity other = (InstructionEntity) obj;
        // Two entries are equal when their types match and their content strings are equal; an
        // entry whose content is null never equals another entry.
        return other.type == type && other.content != null && other.content.equals(content);
    }

    /**
     * Mutates src in place and returns it, or returns null when src is null. Removing empty text
     * first means filterTab never sees a text entry whose content is null or empty.
     */
    public static ArrayList<InstructionEntity> filterText(ArrayList<InstructionEntity> src){
        if(src != null){
            if(src.size() > 0){
                Iterator<InstructionEntity> it = src.iterator();
                while (it.hasNext()){
                    InstructionEntity instructionEntity = it.next();
                    if(TYPE_TEXT == instructionEntity.getType()){
                        if(TextUtils.isEmpty(instructionEntity.getContent())){
                            it.remove();
                        }
                    }
                }
            }
        }
        return filterTab(src);
    }

    /**
     * Merges each run of consecutive text entries into the run's first entry and removes the rest
     * through the iterator, returning the same list. A merged entry is joined with "\n" unless its
     * content already begins with "\n". For example, [T"a", T"b", image, T"c", T"\nd"] becomes
     * [T"a\nb", image, T"c\nd"]. Text entries after the first in a run must have non-null content,
     * because startsWith is called on it.
     */
    public static ArrayList<InstructionEntity> filterTab(ArrayList<InstructionEntity> src){
        if(src != null){
            if(src.size() > 0){
                Iterator<InstructionEntity> it = src.iterator();
                InstructionEntity current;
                InstructionEntity next;
                if(it.hasNext()){
                    current = it.next();
                    while (it.hasNext()){
                        if(TYPE_TEXT == current.getType()){
                            while (it.hasNext()){
                                next = it.next();
                                if(TYPE_TEXT == next.getType()){
                                    if(next.getContent().startsWith("\n")) {
                                        current.setContent(current.getContent() + next.getContent());
                                    }else{
                                        current.setContent(current.getContent() + "\n" + next.getContent());
                                    }
                                    it.remove();
                                }else{
                                    // After a non-text entry, the element that follows it becomes
                                    // the new run start without being checked, and the outer loop
                                    // then tests its type.
                                    if(it.hasNext()){
                                        current = it.next();
                                    }
                                    break;
                                }
                            }
                        }else{
                            current = it.next();
                        }
                    }
                }
            }
        }
        return src;
    }

    /**
     * Returns a new list holding the run starts and non-text entries, but the merged text is
     * written into the entries shared with src, so src's entries change while src keeps its size.
     * A null or empty src yields null rather than an empty list. For example, [T"a", T"b", image]
     * gives [T"a\nb", image], and src[0] now also holds "a\nb".
     */
    public static ArrayList<InstructionEntity> filterTab2(ArrayList<InstructionEntity> src){
        ArrayList<InstructionEntity> result = null;
        if(src != null){
            if(src.size() > 0){
                result = new ArrayList<>();
                InstructionEntity current;
                InstructionEntity next;
                for (int i = 0; i < src.size(); i++) {
                    current = src.get(i);
                    result.add(current);
                    if(TYPE_TEXT == current.getType()){
                        for (int j = i + 1; j < src.size(); j++) {
                            next = src.get(j);
                            if(TYPE_TEXT == next.getType()){
                                if(next.getContent().startsWith("\n")) {
                                    current.setContent(current.getContent() + next.getContent());
                                }else{
                                    current.setContent(current.getContent() + "\n" + next.getContent());
                                }
                                // skip the merged entry in the outer loop
                                i = j;
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
