package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * A search keyword of the history, stored with LitePal.
 */
public class HistoryModel extends DataSupport {
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
