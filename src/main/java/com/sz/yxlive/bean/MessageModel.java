/*
 * A message item that implements Serializable, so instances can be written with Java
 * serialization. It carries a title, content, a type string, a long timestamp and a linked order
 * id.
 */
package com.sz.yxlive.bean;

import java.io.Serializable;

/**
 * A message of the user.
 */
public class MessageModel implements Serializable {
    private String title;
    private String content;
    private String type;
    /**
     * Held as a long, unlike the string times in the other models.
     */
    private long dateTime;
    /**
     * A newly constructed instance holds 0 until a value is set.
     */
    private int orderId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
