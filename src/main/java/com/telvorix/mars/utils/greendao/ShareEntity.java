package com.telvorix.mars.utils.greendao;

/**
 * A share setting from the server (system share settings, by code such as "user_invite"): the
 * title and subtitle, image, link and the page the link redirects to. Kept in table SHARE_ENTITY
 * (see ShareEntityDao) with the code as key.
 */
public class ShareEntity {

    private String code;
    private String title;
    private String subTitle;
    private String img;
    private String url;
    private String redirectUrl;

    public ShareEntity() {
    }

    public ShareEntity(String code, String title, String subTitle, String img, String url, String redirectUrl) {
        this.code = code;
        this.title = title;
        this.subTitle = subTitle;
        this.img = img;
        this.url = url;
        this.redirectUrl = redirectUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
