/*
 * Hot tag entry: the tag text and an integer count, with getters and setters.
 */
package com.sz.yxlive.bean;

public class HotTagModel {
    private String hotNote;
    private int count;

    public String getHotNote() {
        return hotNote;
    }

    public void setHotNote(String hotNote) {
        this.hotNote = hotNote;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
