/*
 * Sex picker with two rows, each with a tick image; exactly one tick is made visible at start and
 * by each row tap. The toolbar save posts the ticked value to "personal/userinfo/update". On
 * success the stored LocalModel is replaced with the one the server returns, and the screen
 * closes.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class UpdateSexActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_female;
    private RelativeLayout rl_male;
    private ImageView iv_female;
    private ImageView iv_male;

    @Override
    protected int getLayoutId() {
        return R.layout.act_update_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("选择性别");
        setShowBacking(true);
        setToolBarSubTitle("保存");
        setToolBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any toolbar click that reaches this listener submits; the view id is not
                // checked.
                submitData();
            }
        });
        initView();
    }

    private void submitData() {
        Map<String, String> map = new HashMap<>();
        map.put("sex", getSex());
        RequestMode model = new RequestMode("personal/userinfo/update", map, 100);
        api.requestData(this, model);
    }

    private String getSex() {
        // Derived from the tick state alone: "女" when the female tick is visible, otherwise "男".
        return iv_female.getVisibility() == View.VISIBLE ? "女" : "男";
    }

    private void initView() {
        rl_female = findView(R.id.act_update_rl_female);
        rl_male = findView(R.id.act_update_rl_male);
        iv_female = findView(R.id.act_update_sex_iv_female);
        iv_male = findView(R.id.act_update_sex_iv_male);
        rl_female.setOnClickListener(this);
        rl_male.setOnClickListener(this);
        // Only the exact value "女" ticks female at start; any other stored value ticks male.
        if (App.getLocalModel().getSex().equals("女")) {
            iv_female.setVisibility(View.VISIBLE);
        } else {
            iv_male.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_update_rl_male:
                // Each tap hides the other tick, so at most one is visible and getSex matches what
                // is shown.
                iv_female.setVisibility(View.GONE);
                iv_male.setVisibility(View.VISIBLE);
                break;
            case R.id.act_update_rl_female:
                iv_female.setVisibility(View.VISIBLE);
                iv_male.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext("修改成功");
            LocalModel tModel = JsonUtil.json2Object(model.getReturnData(), LocalModel.class);
            // Clears every stored LocalModel row and saves the returned one, so later reads see
            // the new sex.
            LocalModel.deleteAll(LocalModel.class);
            tModel.save();
            finish();
        }
    }
}
