/*
 * Holds the share content (title, link, description, image URL and a separate moment text) and
 * moves it between Android components as a Parcelable. fastjson fills it from the JSON keys named
 * in the annotations. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together. The ProductEntity constructor builds the same
 * content from a product using string resources and strips any query string from the image URL.
 */
package com.telvorix.mars.ui.thirdsdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;

public class JsShareInfo implements Parcelable {
    @JSONField(name = "title")
    private String title;//分享标题
    @JSONField(name = "link")
    private String link;//分享链接
    @JSONField(name = "desc")
    private String desc;//分享描述文字
    @JSONField(name = "imgUrl")
    private String imgUrl;//分享图片的url
    /**
     * A second share text, kept apart from desc; the product constructor fills it from the
     * share_yoho_moment resource formatted with the product name.
     */
    @JSONField(name = "desCircle")
    private String desCircle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesCircle() {
        return desCircle;
    }

    public void setDesCircle(String desCircle) {
        this.desCircle = desCircle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.desc);
        dest.writeString(this.imgUrl);
        dest.writeString(this.desCircle);
    }

    public JsShareInfo() {
    }

    /**
     * Reads the five strings in the same order writeToParcel wrote them; reordering only one side
     * would silently swap fields, for example link and desc.
     */
    protected JsShareInfo(Parcel in) {
        this.title = in.readString();
        this.link = in.readString();
        this.desc = in.readString();
        this.imgUrl = in.readString();
        this.desCircle = in.readString();
    }

    public static final Parcelable.Creator<JsShareInfo> CREATOR = new Parcelable.Creator<JsShareInfo>() {
        @Override
        public JsShareInfo createFromParcel(Parcel source) {
            return new JsShareInfo(source);
        }

        @Override
        public JsShareInfo[] newArray(int size) {
            return new JsShareInfo[size];
        }
    };

    /**
     * Every field stays null when either argument is null. Title and moment text are format
     * resources filled with product_name. For the image, "a.jpg?w=200" becomes "a.jpg", and a URL
     * without "?" is kept as it is.
     */
    public JsShareInfo(ProductEntity item, Context me) {
        if (me != null && item != null) {
            this.title = me.getResources().getString(R.string.share_yoho_title, item.product_name);
            this.desCircle = me.getResources().getString(R.string.share_yoho_moment, item.product_name);
            this.desc = me.getResources().getString(R.string.share_yoho_wechat);
            this.imgUrl = item.default_images;
            this.link = item.h5_url;
            if (this.imgUrl != null && this.imgUrl.contains("?")) {
                this.imgUrl = this.imgUrl.substring(0, this.imgUrl.indexOf("?"));
            }
        }
    }
}
