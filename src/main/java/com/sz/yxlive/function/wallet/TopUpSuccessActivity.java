/*
 * Shows the amount just paid and a completion button. The amount comes from the intent extra, or
 * from TopUpActivity.ME when the extra is missing or zero. The completion button and back both
 * restart TopUpActivity with the amount, and a positive amount makes that screen finish itself.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;

public class TopUpSuccessActivity extends BaseActivity {

    private double money;

    @Override
    protected int getLayoutId() {
        return R.layout.act_top_up_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        money = getIntent().getDoubleExtra(TopUpActivity.EXTRA_TOP_UP_MONEY, TopUpActivity.TOP_UP_MONEY_ERROR_DEFAULT);
        // Fallback only when the extra gave 0 and a TopUpActivity instance is still alive;
        // otherwise the displayed amount stays 0.
        if (TopUpActivity.TOP_UP_MONEY_ERROR_DEFAULT == money && TopUpActivity.ME != null) {
            money = TopUpActivity.ME.topUpMoney;
        }
        initViewAndControl();
    }

    private void initViewAndControl() {
        TextView tvMoney = findView(R.id.tv_top_up_money);
        tvMoney.setText(getString(R.string.top_up_complete_money, money));

        findView(R.id.btn_top_up_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleComplete();
            }
        });

    }

    private void handleComplete() {
        Intent it = new Intent(this, TopUpActivity.class);
        // Prefers the live screen's topUpMoney, so TopUpActivity receives the amount it last sent.
        it.putExtra(TopUpActivity.EXTRA_TOP_UP_MONEY, TopUpActivity.ME != null ? TopUpActivity.ME.topUpMoney : money);
        startActivity(it);
        finish();
    }

    @Override
    protected void back() {
        // Starts TopUpActivity and finishes this screen before the default back handling runs.
        handleComplete();
        super.back();
    }

}
