package com.sz.yxlive.bean;

/**
 * A page of the user's evaluations.
 */
public class EvaluateModel extends PageModel<EvaluateInfoModel> {
}
