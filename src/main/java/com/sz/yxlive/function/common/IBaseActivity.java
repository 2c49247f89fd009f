/*
 * Callbacks for request results, by type: raw string, parsed BaseModel or File, each with its
 * requestCode.
 */
package com.sz.yxlive.function.common;

import com.sz.yxlive.bean.BaseModel;

import java.io.File;

public interface IBaseActivity {

    public void refresh(String result, int requestCode);

    public void refresh(BaseModel baseModel, int requestCode);

    public void refresh(File result, int requestCode);
}
