/*
 * Holds one page of the invited-friends list, together with its paging counters and success
 * tallies, each filled by fastjson from the matching JSON key. The rows are InviteInfoEntity
 * records, so parcelling this object also parcels every row through InviteInfoEntity's own writer
 * and CREATOR. The parcel order differs from the order the fields are declared in. writeToParcel
 * and the Parcel constructor therefore have to be kept matched with each other, not with the field
 * list.
 */
package com.telvorix.mars.data.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class InviteResEntity implements Parcelable {
    @JSONField(name = "pageSize")
    private int pageSize;

    @JSONField(name = "currentPage")
    private int currentPage;

    @JSONField(name = "total")
    private int total;

    @JSONField(name = "totalSuccess")
    private int totalSuccess;

    @JSONField(name = "totalUnSuccess")
    private int totalUnSuccess;

    @JSONField(name = "totalPage")
    private int totalPage;

    @JSONField(name = "rows")
    private List<InviteInfoEntity> rows;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<InviteInfoEntity> getRows() {
        return rows;
    }

    public int getTotalSuccess() {
        return totalSuccess;
    }

    public void setTotalSuccess(int totalSuccess) {
        this.totalSuccess = totalSuccess;
    }

    public int getTotalUnSuccess() {
        return totalUnSuccess;
    }

    public void setTotalUnSuccess(int totalUnSuccess) {
        this.totalUnSuccess = totalUnSuccess;
    }

    public void setRows(List<InviteInfoEntity> rows) {
        this.rows = rows;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints go first, in the order currentPage, total, totalSuccess, totalUnSuccess,
        // pageSize, totalPage, and the row list goes last. The constructor below reads the same
        // sequence, so any change must be mirrored there.
        dest.writeInt(this.currentPage);
        dest.writeInt(this.total);
        dest.writeInt(this.totalSuccess);
        dest.writeInt(this.totalUnSuccess);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalPage);
        dest.writeTypedList(this.rows);
    }

    public InviteResEntity() {
    }

    protected InviteResEntity(Parcel in) {
        this.currentPage = in.readInt();
        this.total = in.readInt();
        this.totalSuccess = in.readInt();
        this.totalUnSuccess = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        // Rows are rebuilt through InviteInfoEntity.CREATOR, so the layout of each row is defined
        // by that class's writeToParcel, not here.
        this.rows = in.createTypedArrayList(InviteInfoEntity.CREATOR);
    }

    /**
     * Lets the platform recreate a page object from a Parcel. newArray only allocates an array.
     */
    public static final Creator<InviteResEntity> CREATOR = new Creator<InviteResEntity>() {
        @Override
        public InviteResEntity createFromParcel(Parcel source) {
            return new InviteResEntity(source);
        }

        @Override
        public InviteResEntity[] newArray(int size) {
            return new InviteResEntity[size];
        }
    };
}
