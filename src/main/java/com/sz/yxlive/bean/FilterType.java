/*
 * Filter group: a description plus its child option strings, held in public fields.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class FilterType {
    public String desc;
    public List<String> child;
}
