/*
 * Signature editor with a counter of characters left out of 30. The text is prefilled from the
 * local model, and a watcher keeps the counter current on each edit. The toolbar save posts the
 * trimmed text as "autograph" to "personal/userinfo/update". On success the stored LocalModel is
 * replaced with the server's copy, and the screen closes.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateSignatureActivity extends BaseActivity {

    private EditText et_content;
    private TextView tv_surplus;

    @Override
    protected int getLayoutId() {
        return R.layout.act_update_signature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("更改签名");
        setShowBacking(true);
        setToolBarSubTitle("保存");
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        initView();
    }

    private void initView() {
        et_content = findView(R.id.act_update_signature_et_content);
        tv_surplus = findView(R.id.act_update_signature_tv_surplus);
        if (App.getLocalModel() != null) {
            et_content.setText(App.getLocalModel().getAutograph());
            // Puts the cursor at the end of the shown text, which is empty for a profile without a
            // signature, and counts what is left of it.
            et_content.setSelection(et_content.getText().length());
            // The counter is 30 minus the current length, e.g. a 12-character signature shows 18.
            tv_surplus.setText(30 - et_content.getText().length() + "");
        }

        // Added after the initial setText, which the lines above count.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text after every edit, so paste, delete and typing all
                // update it.
                tv_surplus.setText(30 - s.length() + "");
            }
        });
    }

    private void submitData() {
        Map<String, String> map = new HashMap<>();
        // The request uses the trimmed text, while the counter counts surrounding spaces too.
        map.put("autograph", et_content.getText().toString().trim());
        RequestMode model = new RequestMode("personal/userinfo/update", map, 100);
        api.requestData(this, model);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext("修改成功");
            LocalModel tModel = JsonUtil.json2Object(model.getReturnData(), LocalModel.class);
            // Replaces all stored LocalModel rows with the returned model before closing.
            LocalModel.deleteAll(LocalModel.class);
            tModel.save();
            finish();
        }
    }
}
