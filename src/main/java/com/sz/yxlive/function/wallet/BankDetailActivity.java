/*
 * Shows one saved bank card, lets the user edit it and unbind it, using the card passed in the
 * "bankdetail" extra. onCreate fills every field from that card and starts read-only. The modify
 * button switches into edit mode, where the bank and address pickers work; pressing it again
 * checks the fields and sends an update built from the edited text, any picked bank and any picked
 * address ids. The toolbar subtitle starts unbinding: a confirmation dialog, then a password
 * dialog, then a validation request. refresh tells the two replies apart by request code.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BankTypeModel;
import com.sz.yxlive.bean.BanksModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.OBAddressDialog;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡详情
 */

public class BankDetailActivity extends BaseActivity implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener {

    /**
     * Request codes passed with each RequestMode and handed back to refresh, which uses them to
     * tell the card-update reply from the unbind reply.
     */
    private static final int UPDATA = 2021;
    private static final int UNBANDING = 2110;

    /**
     * Set only when the user picks a bank in OBDialogBank; while it is null, updateBankCard falls
     * back to the type id of the card passed in.
     */
    private BankTypeModel mBankTypeModel;
    /**
     * The card shown here, read in onCreate. The toolbar title, initData and both requests read
     * it, so the activity relies on being started with the extra.
     */
    private BanksModel mBanksModel;

    private LinearLayout ll_bankAddress;
    private LinearLayout ll_opening_bank;

    //第一步联动查询返回
    private int pro_id = -1;
    /**
     * These ids, with pro_id above, stay -1 until the address dialog returns a choice;
     * updateBankCard sums them to decide whether to send the picked ids or the card's stored ones.
     */
    private int city_id = -1;
    private int region_id = -1;

    private EditText et_bank_detailAddress;//具体地址
    private EditText et_bank_num;//卡号
    private EditText et_phone;//绑定手机
    private EditText et_subBankName;//支行
    private EditText et_user_name;//账户名称
    private TextView mModifyTv;
    private TextView tv_bank_name;
    private TextView tv_bankAddress;

    //收款银行
    private TextView mBankNum;
    private TextView mBankName;
    private LinearLayout mBankBgLin;

    /**
     * True while the fields are editable; the modify button flips it, and handleTag opens the bank
     * and address pickers only while it is true.
     */
    private boolean isMod=false;
    /**
     * Kept as a field so refresh can dismiss the password dialog when the unbind reply arrives,
     * whether it succeeded or not.
     */
    private OBDialogVerifyPw dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBanksModel = getBankModel();

        setToolBarTitle(mBanksModel.getBankType());
        // The subtitle acts as the unbind button; onClick matches it by R.id.toolbar_subtitle.
        setToolBarSubTitle("解绑");
        setToolBarListener(this);
        setShowBacking(true);
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bank_detail;
    }

    /**
     * Returns null when the intent has no extras at all; a missing "bankdetail" key in existing
     * extras also gives null from getParcelableExtra.
     */
    private BanksModel getBankModel() {
        return getIntent() != null && getIntent().getExtras() != null ?
                (BanksModel) getIntent().getParcelableExtra("bankdetail") : null;
    }

    private void initView() {
        ll_opening_bank = findView(R.id.act_add_bank_ll_opening_bank);
        et_bank_num = findView(R.id.act_add_bank_et_bank_num);
        mBankNum = findView(R.id.wallet_manage_bankNum);
        mBankName = findView(R.id.wallet_bank_manage_bankName);
        et_phone = findView(R.id.act_add_bank_et_phone);
        et_user_name = findView(R.id.act_add_bank_user_name);
        mModifyTv = findView(R.id.wallet_bank_detail_mod_tv);
        tv_bank_name = findView(R.id.act_add_bank_tv_bank_name);
        ll_bankAddress = findView(R.id.act_add_bank_ll_opening_bank_address);
        et_subBankName = findView(R.id.act_add_bank_et_bank_name);
        et_bank_detailAddress = findView(R.id.act_add_bank_et_bank_detail_address);
        tv_bankAddress = findView(R.id.act_add_bank_tv_bank_address);
        mBankBgLin = findView(R.id.wallet_manage_bank_item_root);

        // Only these three views get this listener here; the toolbar subtitle reaches onClick
        // through setToolBarListener.
        ll_opening_bank.setOnClickListener(this);
        ll_bankAddress.setOnClickListener(this);
        mModifyTv.setOnClickListener(this);

    }

    private void initData() {

        et_user_name.setText(mBanksModel.getRealName());
        mModifyTv.setText(R.string.wallet_bankdetail_modify);

        et_bank_num.setText(mBanksModel.getCardNumberNo());
        et_phone.setText(mBanksModel.getBankPhone());
        et_subBankName.setText(mBanksModel.getBankBranch());
        et_bank_detailAddress.setText(mBanksModel.getDetailedAddress());

        // Color.parseColor throws IllegalArgumentException if the stored bank colour is not a
        // string it accepts, such as a #RRGGBB value.
        mBankBgLin.setBackgroundColor(Color.parseColor(mBanksModel.getBankColor()));
        tv_bankAddress.setText(mBanksModel.getBankAddress());
        tv_bank_name.setText(mBanksModel.getBankType());
        mBankNum.setText(mBanksModel.getCardNumber());
        mBankName.setText(mBanksModel.getBankType());

        // Opens the screen read-only; the user must press the modify button before any field can
        // be edited.
        setStatus(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unbinding takes two dialogs: a bottom confirmation, then a centred password grid whose
        // onInputFinish sends the unbind request.
        if (id == R.id.toolbar_subtitle) {
            final OBDialogUnbanding unbanding = new OBDialogUnbanding(BankDetailActivity.this);
            unbanding.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbanding.dismiss();
                    dialog =new OBDialogVerifyPw(BankDetailActivity.this);
                    dialog.setOnPasswordChangedListener(BankDetailActivity.this);
                    dialog.showCenter();
                }
            });
            unbanding.showBottom();
        } else {

            if (id == R.id.wallet_bank_detail_mod_tv) {
                // In edit mode the button means done. Each check below returns early with a toast
                // and leaves isMod true, so the user stays in edit mode to correct the field.
                if (isMod) {
                    if (TextUtils.isEmpty(et_bank_num.getText().toString().trim())) {
                        ToastUtil.showToastWithoutContext(getString(R.string.bankcard_num_is_null));

                        return;
                    }
                    if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                        ToastUtil.showToastWithoutContext(getString(R.string.phone_is_null));

                        return;
                    }
                    if (TextUtils.isEmpty(et_subBankName.getText().toString().trim())) {
                        ToastUtil.showToastWithoutContext(getString(R.string.sub_branch_bankname_isnull));
                        return;
                    }

                    // An address text still equal to its hint means no address has been shown or
                    // picked.
                    String string = getString(R.string.sub_branch_address_hint);
                    if (tv_bankAddress.getText().toString().trim().equals(string)) {
                        ToastUtil.showToastWithoutContext(getString(R.string.sub_branch_bankaddress_isnull));
                        return;
                    }

                    if (mBankTypeModel == null && mBanksModel == null) {
                        ToastUtil.showToastWithoutContext(getString(R.string.bank_name_is_null));
                        return;
                    }

                    // The request is sent and the screen goes back to read-only at once, before
                    // refresh reports the result.
                    updateBankCard();
                }
                // From read-only this switches into edit mode; after a sent update it switches
                // back.
                isMod = !isMod;
                setStatus(isMod);
            }

            // Runs for every id; for the modify button no case matches, so it does nothing.
            handleTag(id);
        }
    }

    private void handleTag(int id) {
        // Picker taps are ignored while the screen is read-only.
        if (isMod) {
            switch (id) {
                case R.id.act_add_bank_ll_opening_bank:
                    OBDialogBank bank = new OBDialogBank(this);
                    bank.showCenter();
                    bank.setOBDialogBankListener(new OBDialogBank.OBDialogBankListener() {
                        @Override
                        public void onItemClick(BankTypeModel bank) {
                            tv_bank_name.setText(bank.getName());
                            mBankTypeModel = bank;
                        }
                    });
                    break;
                case R.id.act_add_bank_ll_opening_bank_address:
                    OBAddressDialog obAddressDialog = new OBAddressDialog(this);
                    obAddressDialog.setAddressSelectListener(new OBAddressDialog.addressSelectListener() {
                        @Override
                        public void onAddressSelected(String pro, String city, String region, int proid, int cityid, int regionid) {
                            pro_id = proid;
                            city_id = cityid;

                            // The dialog may give the region as null or as the text "null"; either
                            // way the address shows as province-city only and region_id is reset
                            // to -1.
                            if (region != null && !"null".equals(region)) {
                                tv_bankAddress.setText(pro + "-" + city + "-" + region);
                                region_id = regionid;
                            } else {
                                tv_bankAddress.setText(pro + "-" + city);
                                region_id = -1;
                            }

                        }
                    });
                    obAddressDialog.showCenter();
                    break;
            }
        }
    }

    /**
     * The account name field stays disabled in both modes; only its text colour changes.
     */
    private void setStatus(boolean isMod) {

        et_bank_num.setFocusableInTouchMode(isMod);
        et_bank_num.setFocusable(isMod);
        et_bank_num.setEnabled(isMod);
        et_phone.setFocusableInTouchMode(isMod);
        et_phone.setFocusable(isMod);
        et_phone.setEnabled(isMod);
        et_subBankName.setFocusableInTouchMode(isMod);
        et_subBankName.setFocusable(isMod);
        et_subBankName.setEnabled(isMod);
        et_bank_detailAddress.setFocusableInTouchMode(isMod );
        et_bank_detailAddress.setFocusable(isMod);
        et_bank_detailAddress.setEnabled(isMod);
        et_user_name.setFocusableInTouchMode(false);
        et_user_name.setFocusable(false);
        et_user_name.setEnabled(false);
        et_user_name.setTextColor(ContextCompat.getColor(this,R.color.text_sub_black_color));

        if (isMod) {
            mModifyTv.setText(R.string.wallet_bankdetail_done);
            // Each requestFocus moves focus, so the last one leaves the card number field focused.
            // The setSelection calls put each cursor after its existing text.
            et_bank_detailAddress.requestFocus();
            et_subBankName.requestFocus();
            et_phone.requestFocus();
            et_bank_num.requestFocus();
            et_phone.setSelection(et_phone.getText().toString().length());
            et_subBankName.setSelection(et_subBankName.getText().toString().length());
            et_bank_detailAddress.setSelection(et_bank_detailAddress.getText().toString().length());
            et_bank_num.setSelection(et_bank_num.getText().toString().length());
            et_user_name.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
            tv_bank_name.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
            tv_bankAddress.setTextColor(ContextCompat.getColor(this,R.color.text_black_color));
        } else {
            mModifyTv.setText(R.string.wallet_bankdetail_modify);
            et_user_name.setTextColor(ContextCompat.getColor(this,R.color.text_sub_black_color));
            tv_bank_name.setTextColor(ContextCompat.getColor(this,R.color.text_sub_black_color));
            tv_bankAddress.setTextColor(ContextCompat.getColor(this,R.color.text_sub_black_color));
        }
    }

    private void updateBankCard() {

        Map<String, String> params = new HashMap<>();
        // The card id comes from the model passed in, so the update always targets the card this
        // screen was opened for.
        params.put("id", mBanksModel.getBankId());
        params.put("cardNumber", et_bank_num.getText().toString().trim());

        params.put("bankPhone", et_phone.getText().toString().trim());
        //修改银行卡
        if (mBankTypeModel == null) {
            // Sends the newly picked bank's value if one was chosen, otherwise the card's existing
            // type id.
            params.put("initValueBank.datavalue", "" + mBanksModel.getTypeId());
        } else {
            params.put("initValueBank.datavalue", "" + mBankTypeModel.getValue());
        }
        params.put("bankBranch", et_subBankName.getText().toString().trim());
        params.put("detailedAddress", et_bank_detailAddress.getText().toString().trim());
        // With no address pick, all three ids are -1 and the sum is -3, so the card's stored ids
        // are sent. After picking province 5 and city 7 with no region, the sum is 11, so 5, 7 and
        // -1 are sent.
        if (pro_id + city_id + region_id < 1) {
            params.put("provinceCity.id", mBanksModel.getProvinceCityId());
            params.put("city.id", mBanksModel.getCityId());
            params.put("areaCity.id", mBanksModel.getAreaCityId());
        } else {
            params.put("provinceCity.id", "" + pro_id);
            params.put("city.id", "" + city_id);
            params.put("areaCity.id", "" + region_id);
        }
        RequestMode mode = new RequestMode("personal/oneself/updateBankCard",
                params,
                UPDATA);
        mode.setShowDialog(true);
        // The reply arrives in refresh with requestCode UPDATA.
        api.requestData(this, mode);
    }

    /**
     * Partial entries are ignored; only a complete password starts a request.
     */
    @Override
    public void onTextChanged(String psw) {

    }

    /**
     * Called by the password dialog once the grid is full; it hands the password to the unbind
     * request.
     */
    @Override
    public void onInputFinish(String psw) {
        unbanding(psw);
    }

    /**
     * Sends the payment password together with the card id; refresh treats a success reply to this
     * validation as a completed unbind.
     */
    private void unbanding(String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("paymentPassword", psw);
        params.put("bankId", mBanksModel.getBankId());
        RequestMode mode = new RequestMode("personal/oneself/validatePaymentPassword",
                params,
                UNBANDING);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        //200 - 成功
        if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
            // Only a result equal to RESULT_CODE_SUCCESS takes these branches; any other result
            // for an unbind just closes the password dialog.
            switch (requestCode) {
                case UPDATA:
                    ToastUtil.showToastWithoutContext("修改资料成功！");
                    break;
                case UNBANDING:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The card is gone, so its detail closes behind the refreshed card list.
                    startActivity(new Intent(this, ManageBankCardActivity.class));
                    finish();
                    break;
            }
        }else {
            if (requestCode == UNBANDING) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * This overload also closes the password dialog for an unbind reply, so the dialog does not
     * stay open on this path.
     */
    @Override
    public void refresh(String result, int requestCode) {
        super.refresh(result, requestCode);
        if (requestCode == UNBANDING) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
