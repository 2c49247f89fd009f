/*
 * Shows the user's bound bank cards and opens a card's details only after the payment password is
 * checked. onResume requests the card list each time the screen comes back. refresh fills the
 * adapter from the reply and records the real name that is handed to AddBankActivity. Tapping a
 * card stores it in mBanksModel; when a payment password is set, a password dialog sends the
 * finished input for validation, and a successful VERIFYPW reply opens BankDetailActivity with
 * that stored card. Both back paths go to WalletActivity and finish this screen.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BanksModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.view.OBDialogConfirm;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageBankCardActivity extends BaseActivity implements
        CommonRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    private RelativeLayout emptyView;
    private XRecyclerView mRecyclerView;
    private BankAdapter mAdapter;

    /**
     * Read from SPUtil only in onCreate, so this flag keeps the value it had when the activity was
     * created.
     */
    private boolean hasPw = false;

    /**
     * Created anew on each card tap while hasPw is true; the response handlers dismiss it.
     */
    private OBDialogVerifyPw mDialog;

    //查询银行卡
    public static final int QUERYBANKCARD = 200;
    private TextView mAddBankTv;
    /**
     * The card from the most recent tap; the VERIFYPW branch passes it to BankDetailActivity, so
     * it must be set before validation returns.
     */
    private BanksModel mBanksModel;
    /**
     * Taken from the first entry of a successful card query and null before one; sent as the
     * "realName" extra to AddBankActivity.
     */
    private String mRealName;

    //校验密码
    public static final int VERIFYPW = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("银行卡管理");
        setShowBacking(true);
        setToolBarSubIcon(R.drawable.icon_addaddress);
        setToolBarListener(this);
        // The toolbar back button and the system back key both route through handleBack.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        initView();
        hasPw = SPUtil.getPaymentPW();

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Starts WalletActivity and finishes this screen rather than just popping back to the previous
     * one.
     */
    private void handleBack() {
        Intent intent = new Intent(this, WalletActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here reloads the list on every return to this screen, for example after adding
        // a card in AddBankActivity.
        queryBankCard();
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.wallet_bankcard_xrel);
        emptyView = findView(R.id.wallet_bankcard_empty_rel);
        mAddBankTv = findView(R.id.wallet_bankcard_add_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new BankAdapter(this, R.layout.item_bank_list);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // XRecyclerView shows this view when the adapter is empty, which is what the "no card
        // bound" reply leaves behind.
        mRecyclerView.setEmptyView(emptyView);
        // Paging and pull-to-refresh are both off, so the list is reloaded only by queryBankCard.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        mAddBankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(ManageBankCardActivity.this, AddBankActivity.class);
                add.putExtra("realName", mRealName);
                startActivity(add);
            }
        });


        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * 查询银行卡
     */
    private void queryBankCard() {

        Map<String, String> params = new HashMap<>();
        // No parameters are sent; QUERYBANKCARD routes the reply to the matching case in refresh.
        RequestMode mode = new RequestMode("personal/oneself/queryBankCard", params, QUERYBANKCARD);
        mode.setShowDialog(true);
        api.requestData(this, mode);

    }

    /**
     * 校验密码
     *
     * @param psw
     */
    private void verifyPayPassWord(String psw, BanksModel bank) {

        Map<String, String> params = new HashMap<>();
        params.put("paymentPassword", psw);
        // The entered password goes out as paymentPassword; VERIFYPW routes the reply to refresh.
        RequestMode mode = new RequestMode("personal/oneself/validatePaymentPassword", params, VERIFYPW);
        mode.setShowDialog(true);
        api.requestData(this, mode);

    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Data is acted on only for a success result; any VERIFYPW reply still closes the dialog
        // further down.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case QUERYBANKCARD:
                    // Clearing first keeps repeated onResume queries from adding the same cards
                    // twice.
                    mAdapter.clear();
                    List<BanksModel> banks = JsonUtil.jsonToListObject(model.getReturnData(), BanksModel.class);
                    // A single entry without a bank id means no card is bound; only the real name is taken from it
                    if (banks.size() == 1 && TextUtils.isEmpty(banks.get(0).getBankId())) {
                        mRecyclerView.notifyDataChanged();
                        mRealName = banks.get(0).getRealName();
                    } else {
                        // Any other reply, for example two entries that both have bank ids, is
                        // listed as is.
                        mAdapter.addAll(banks);
                        mRecyclerView.notifyDataChanged();
                        mRealName = banks.get(0).getRealName();
                    }
                    break;
                case VERIFYPW:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Intent intent = new Intent(ManageBankCardActivity.this, BankDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bankdetail", mBanksModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
        // Runs for every VERIFYPW reply, including a rejected password, so the user must tap the
        // card again to retry.
        if (requestCode == VERIFYPW && mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void refresh(String result, int requestCode) {
        super.refresh(result, requestCode);
        if (requestCode == VERIFYPW && mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Binds each card's bank type and card number and paints its row with the card's own colour.
     */
    class BankAdapter extends CommonRecyclerAdapter<BanksModel> {

        public BankAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, BanksModel item, int position) {
            helper.setText(R.id.wallet_bank_manage_bankName, item.getBankType());
            LinearLayout root = helper.retrieveView(R.id.wallet_manage_bank_root_lin);
            root.setBackground(getDrawable(item.getBankColor()));
            helper.setText(R.id.wallet_manage_bankNum, item.getCardNumber());
        }

        private GradientDrawable getDrawable(String fillColor) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The radius is in pixels and is not scaled by screen density.
            gradientDrawable.setCornerRadius(10);
            // Color.parseColor throws IllegalArgumentException for text it can't parse, so
            // bankColor must be a colour string such as "#RRGGBB".
            gradientDrawable.setColor(Color.parseColor(fillColor));
            return gradientDrawable;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_manage_bank_card;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        // Click positions here are one ahead of the adapter's list, so the first card arrives as 1
        // and maps to item 0.
        mBanksModel = mAdapter.getItem(position - 1);
        if (hasPw) {
            mDialog = new OBDialogVerifyPw(ManageBankCardActivity.this);
            mDialog.showCenter();
            mDialog.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {

                }

                @Override
                public void onInputFinish(String psw) {
                    // Each completed entry sends one validation request for the card held in
                    // mBanksModel.
                    verifyPayPassWord(psw, mBanksModel);
                }
            });
        } else {
            // Without a payment password only a tip is shown, and no card details are opened.
            OBDialogConfirm tips_dialog = new OBDialogConfirm(this);
            tips_dialog.setTextContent("您还没有设置支付密码，请先设置支付密码");
            tips_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tips_dialog.dismiss();
                }
            });
            tips_dialog.showCenter();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The toolbar's add icon, registered through setToolBarListener(this), starts the same
            // add-card screen as the text link.
            case R.id.toolbar_subtitle:
                Intent add = new Intent(ManageBankCardActivity.this, AddBankActivity.class);
                add.putExtra("realName", mRealName);
                startActivity(add);
                break;
        }
    }
}
