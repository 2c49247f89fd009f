/*
 * Edits the display name. The toolbar "save" subtitle posts the trimmed name to
 * "personal/userinfo/update". On success the stored LocalModel is replaced with the one the server
 * returns, and the screen closes.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.view.View;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class UpdateNameActivity extends BaseActivity {

    private ClearEditText cet_name;

    @Override
    protected int getLayoutId() {
        return R.layout.act_update_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("个人名称");
        setShowBacking(true);
        setToolBarSubTitle("保存");
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the subtitle id triggers a save; other toolbar clicks are ignored.
                if (v.getId() == R.id.toolbar_subtitle) {
                    saveData();
                }
            }
        });
        initView();
    }

    private void saveData() {
        // Without a stored local model nothing is sent and the screen stays open.
        if (App.getLocalModel() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("name", cet_name.getText().toString().trim());
            RequestMode model = new RequestMode("personal/userinfo/update", map, 100);
            api.requestData(this, model);
        }
    }

    private void initView() {
        cet_name = findView(R.id.act_update_name_cetName);
        if (App.getLocalModel() != null) {
            cet_name.setText(App.getLocalModel().getName());
            // The cursor is placed after the last character of the prefilled name.
            cet_name.setSelection(App.getLocalModel().getName().length());
        }
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext("修改成功");
            LocalModel tModel = JsonUtil.json2Object(model.getReturnData(), LocalModel.class);
            // All stored LocalModel rows are deleted before the returned one is saved, leaving it
            // as the only stored row.
            LocalModel.deleteAll(LocalModel.class);
            tModel.save();
            finish();
        }
    }
}
