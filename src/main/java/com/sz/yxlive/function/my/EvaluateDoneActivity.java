/*
 * Confirmation screen for a submitted evaluation. The toolbar back button, the done text and the
 * system back key each start MyEvaluateListActivity and finish this screen, so every way out leads
 * to the evaluation list.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;

public class EvaluateDoneActivity extends BaseActivity {
    private TextView mDoneTv;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("评价成功");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity(new Intent(EvaluateDoneActivity.this, MyEvaluateListActivity.class));
                finish();
            }
        });
        initView();
    }

    private void initView() {
        mDoneTv = findView(R.id.my_evaluate_done_tv);
        mDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity(new Intent(EvaluateDoneActivity.this, MyEvaluateListActivity.class));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_evaluate_success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The evaluation list is started after the base back handling has run.
        startActivity(new Intent(this, MyEvaluateListActivity.class));
        finish();
    }
}
