/*
 * Lists the four input modes that a password grid can be set to.
 */
package com.sz.yxlive.view.gridpasswordview;

/**
 * Description:密码格子类型
 */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
