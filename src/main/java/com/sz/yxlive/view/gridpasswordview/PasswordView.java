/*
 * Defines the contract for a password input control: setting, reading and clearing the password,
 * switching its type and visibility, and reporting changes to a listener.
 */
package com.sz.yxlive.view.gridpasswordview;

/**
 * Description:密码控件接口
 */
 interface PasswordView {

    /**
     * Flips the current visibility, whereas setPasswordVisibility sets it directly.
     */
    void togglePasswordVisibility();

    /**
     * 设置密码可见性
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 设置密码
     */
    void setPassword(String psw);
    /**
     * Selects one of the PasswordType input modes.
     */
    void setPasswordType(PasswordType type);

    /**
     * 获取密码
     */
    String getPassWord();

    /**
     * 设置密码变化监听
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);


    /**
     * 清空密码
     */
    void clearPassword();

}
