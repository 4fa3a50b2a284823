/*
 * Stand-in for the studio share SDK's ShareInfo (the share SDK is not part of this project): what
 * one share carries. Content type 1 is text, 2 an image, 3 a link.
 */
package com.nortator.games.sdk.share.core.bean;

public class ShareInfo {
    private String title = "";
    private String text = "";
    private String url = "";
    private String imageUrl = "";
    private String imagePath = "";
    private int shareContentType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }
}
