package com.sz.yxlive.bean;

/**
 * A page of favourites.
 */
public class CollectPageModel extends PageModel<CollectModel> {
}
