/* Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves: a working replacement, see README. */
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
