package com.sz.yxlive.bean;

/**
 * An uploaded image, referred to by its id.
 */
public class EvaluateImage {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
