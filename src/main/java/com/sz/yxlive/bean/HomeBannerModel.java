/*
 * Data for one home-screen banner: an image plus a type code that decides which of linkUrl,
 * characters or merchantShopId is the target. Nothing here checks that the field matching the type
 * is set.
 */
package com.sz.yxlive.bean;

/**
 * A home banner; type 1 opens linkUrl, 2 shows characters, 3 opens the shop.
 */
public class HomeBannerModel {
    private String imagePath;
    /**
     * Only the values 1, 2 and 3 have a stated meaning. The bean accepts any int.
     */
    private int type;
    private String linkUrl;
    private String content;
    private String characters;
    /**
     * The shop id is a String here, while OrderInfoModel keeps merchantShopId as an int, so
     * convert when passing it between them.
     */
    private String merchantShopId;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(String merchantShopId) {
        this.merchantShopId = merchantShopId;
    }
}
