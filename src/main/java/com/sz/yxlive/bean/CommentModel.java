/*
 * A page of merchant comments. The inherited page fields carry DataBean items, and attachInfo adds
 * per-level counts. DataBean holds one comment with its author name, avatar key, text, time, an
 * int level and a list of image entries, each entry wrapping a single path. Every class is a plain
 * getter and setter holder with no validation.
 */
package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of a merchant's comments with the counts per level.
 */
public class CommentModel extends PageModel<CommentModel.DataBean> {
    /**
     * Counts kept beside the inherited item list rather than inside it.
     */
    private AttachInfoBean attachInfo;

    public AttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(AttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
    }

    /**
     * Under JavaBeans naming, getHComment yields the property name HComment, not hComment, because
     * a name beginning with two capitals keeps its case. Tools that map by field name are
     * unaffected, but renaming a field or its getter can change how introspection-based tools
     * match them.
     */
    public static class AttachInfoBean {
        private int allComment;
        private int hComment;
        private int zComment;
        private int cComment;

        public int getAllComment() {
            return allComment;
        }

        public void setAllComment(int allComment) {
            this.allComment = allComment;
        }

        public int getHComment() {
            return hComment;
        }

        public void setHComment(int hComment) {
            this.hComment = hComment;
        }

        public int getZComment() {
            return zComment;
        }

        public void setZComment(int zComment) {
            this.zComment = zComment;
        }

        public int getCComment() {
            return cComment;
        }

        public void setCComment(int cComment) {
            this.cComment = cComment;
        }
    }

    /**
     * One comment item. level is an int whose range is not checked here.
     */
    public static class DataBean {
        private String userName;
        private String androidHeadImgKey;
        private String content;
        private String createTime;
        private int level;
        /**
         * Image entries are objects rather than bare strings; read each path through getImagePath.
         */
        private List<CommentImageBean> commentImage;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAndroidHeadImgKey() {
            return androidHeadImgKey;
        }

        public void setAndroidHeadImgKey(String androidHeadImgKey) {
            this.androidHeadImgKey = androidHeadImgKey;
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

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<CommentImageBean> getCommentImage() {
            return commentImage;
        }

        public void setCommentImage(List<CommentImageBean> commentImage) {
            this.commentImage = commentImage;
        }

        /**
         * Wraps a single image path.
         */
        public static class CommentImageBean {
            private String imagePath;

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }
        }
    }
}
