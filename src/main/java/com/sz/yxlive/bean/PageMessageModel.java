package com.sz.yxlive.bean;

/**
 * A page of messages.
 */
public class PageMessageModel extends PageModel<MessageModel> {
}
