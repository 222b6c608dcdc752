// Stand-in for the Umeng social share SDK's BaseShareContent, which no registry serves.
// A share service of the maker's: not rebuilt. Holds what a WeChat share carries; the setters keep
// the obfuscated names the app calls.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private String targetUrl;
    private t shareImage;

    /** Sets the text. */
    public void d(String content) {
        this.shareContent = content;
    }

    /** Sets the title. */
    public void a(String title) {
        this.title = title;
    }

    /** Sets the link the share opens. */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Sets the image. */
    public void a(t image) {
        this.shareImage = image;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public t getShareImage() {
        return shareImage;
    }
}
