package com.sz.p2p.pjb.entity;

/**
 * 首页banner实体类
 *
 * @ClassName BannerEntity
 */
public class BannerEntity {

    /**
     * 广告名字
     */
    private String companyName = "";

    /**
     * 广告图片地址
     */
    private String companyImg = "";

    /**
     * 跳转地址
     */
    private String companyUrl = "";

    /**
     * 广告类别：
     * 1. 常规广告
     * 2. 风投签约
     * 3. 理财宝宝
     */
    private int type;

    /**
     * 跳转页面：
     * 1.他表示从h5_primary.html跳转至其他页面
     * 0.表示该h5页面为最外层页面
     */
    private int urlType;

    /**
     * @return companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @param companyName 要设置的 companyName
     */
    public void setCompanyName(String companyName) {
        // The literal text "null" is stored as an empty string, so the banner shows nothing
        // instead of the word. A real null reference is not equal to "null" and is stored as is,
        // so the getter can still return null.
        if ("null".equals(companyName)){
            this.companyName = "";
        }else {
            this.companyName = companyName;
        }
    }

    /**
     * @return companyImg
     */
    public String getCompanyImg() {
        return companyImg;
    }

    /**
     * @param companyImg 要设置的 companyImg
     */
    public void setCompanyImg(String companyImg) {
        // Same rule as the name: the text "null" becomes "", while a null reference passes
        // through.
        if ("null".equals(companyImg)){
            this.companyImg = "";
        }else {
            this.companyImg = companyImg;
        }
    }

    /**
     * @return companyUrl
     */
    public String getCompanyUrl() {
        return companyUrl;
    }

    /**
     * @param companyUrl
     *            要设置的 companyUrl
     */
    public void setCompanyUrl(String companyUrl) {
        // Same rule again: only the text "null" is replaced, so an empty or null URL is kept as
        // given.
        if ("null".equals(companyUrl)){
            this.companyUrl = "";
        }else {
            this.companyUrl = companyUrl;
        }
    }

    /**
     * 广告类别：
     * 1. 常规广告
     * 2. 风投签约
     * 3. 理财宝宝
     */
    public int getType() {
        return type;
    }

    /**
     * 广告类别：
     * 1. 常规广告
     * 2. 风投签约
     * 3. 理财宝宝
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 1 means the page is opened from h5_primary.html and 0 means it is the outermost h5 page. The
     * default is 0.
     */
    public int getUrlType() {
        return urlType;
    }

    /**
     * 跳转页面：
     * 1.他表示从h5_primary.html跳转至其他页面
     * 0.表示该h5页面为最外层页面
     */
    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
