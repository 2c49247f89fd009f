package com.sz.yxlive.bean;

/**
 * A page of the user's users.
 */
public class UserInfoModel extends PageModel<UserModel> {
    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }
}
