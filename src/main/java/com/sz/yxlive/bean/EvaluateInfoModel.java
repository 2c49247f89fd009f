/*
 * One evaluation record: the merchant shop name, text, time, a single imagePath, an int level and
 * a list of attached images, each wrapped in CommentImage. EvaluateModel uses it as its page item
 * type. Getters and setters only, with no checks.
 */
package com.sz.yxlive.bean;

import java.util.List;

/**
 * An evaluation of the user.
 */
public class EvaluateInfoModel {
    private String merchantShopName;
    private String content;
    private String createTime;
    /**
     * A single path kept separate from the commentImage list; both can be set on the same record.
     */
    private String imagePath;
    private int level;
    /**
     * CommentImage has the same shape as CommentModel.DataBean.CommentImageBean, but the two are
     * distinct classes and cannot be used in place of each other.
     */
    private List<CommentImage> commentImage;

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<CommentImage> getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(List<CommentImage> commentImage) {
        this.commentImage = commentImage;
    }

    public static class CommentImage {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
