/*
 * Binds a bank card. On creation it fills in the cardholder name from the intent. It then checks
 * the local LitePal city cache and requests city data again (code 500) if the cache is empty or
 * older than the stored version. The bank type is chosen in OBDialogBank and the branch address in
 * OBAddressDialog, which sets the province, city and region ids. Submit validates the form and
 * posts the card (code ADDBANK). refresh either replaces the cached cities or, after a successful
 * bind, opens the withdraw or card-management screen and finishes.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BankTypeModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.CityModelNew;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.VersionModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.OBAddressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_opening_bank;

    private TextView tv_bank_name;

    private TextView tv_submit;

    private EditText et_bank_num;

    private EditText et_phone;

    /**
     * Request code that marks the add-card response in refresh.
     */
    private static final int ADDBANK = 120;
    private TextView tv_user_name;
    /**
     * Stays null until a bank is picked in the dialog; submit refuses while it is null.
     */
    private BankTypeModel mBankTypeModel;
    private String mName;
    /**
     * Comes from the "needback" extra, false by default, and decides where to go after a
     * successful bind.
     */
    private boolean isNeedBack;
    /**
     * Last four digits of the card number, set in addBankCard and used in the label passed to
     * WithDrawActivity.
     */
    private String mCardNum;
    private EditText et_subBankName;
    private EditText et_bank_detailAddress;
    private LinearLayout ll_bankAddress;
    private TextView tv_bankAddress;
    /**
     * These ids stay -1 until an address is picked and are sent to the server as they are.
     */
    private int pro_id =-1;
    private int city_id =-1;
    private int region_id =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle("绑定银行卡");

        init();

        hasCityData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_bank;
    }

    private void init() {
        initView();

        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // The "realName" extra fills the name label; a missing extra leaves the text null.
            String userName = getIntent().getStringExtra("realName");
            isNeedBack = getIntent().getBooleanExtra("needback", false);
            mName = userName;
            tv_user_name.setText(userName);
        }
    }

    private void initView() {
        ll_opening_bank = (LinearLayout) findViewById(R.id.act_add_bank_ll_opening_bank);

        et_bank_num = (EditText) findViewById(R.id.act_add_bank_et_bank_num);

        et_phone = (EditText) findViewById(R.id.act_add_bank_et_phone);

        tv_user_name = (TextView) findViewById(R.id.act_add_bank_user_name);

        tv_submit = (TextView) findViewById(R.id.wallet_addbank_tv);

        tv_bank_name = (TextView) findViewById(R.id.act_add_bank_tv_bank_name);

        ll_bankAddress = findView(R.id.act_add_bank_ll_opening_bank_address);

        et_subBankName = findView(R.id.act_add_bank_et_bank_name);

        et_bank_detailAddress = findView(R.id.act_add_bank_et_bank_detail_address);

        tv_bankAddress = findView(R.id.act_add_bank_tv_bank_address);

        ll_opening_bank.setOnClickListener(this);

        ll_bankAddress.setOnClickListener(this);

        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_add_bank_ll_opening_bank:
                // A new dialog is built on each tap; picking a bank stores the model and shows its
                // name.
                final OBDialogBank bank = new OBDialogBank(this);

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
                           // The region may be null or the literal string "null". Then only
                           // province-city is shown, and region_id is reset to -1 so an earlier
                           // region isn't sent.
                           if(region == null || "null".equals(region)){
                               tv_bankAddress.setText(pro + "-" + city);
                               region_id = -1;
                        }else{
                               tv_bankAddress.setText(pro + "-" + city + "-" + region);
                               region_id = regionid;
                           }

                    }
                });

                obAddressDialog.showCenter();
                break;

            case R.id.wallet_addbank_tv:
                // The trimmed number must be longer than 4 characters so that substring(length -
                // 4) in addBankCard is valid: "1234" is rejected, "12345" is accepted.
                if (TextUtils.isEmpty(et_bank_num.getText().toString().trim())||et_bank_num.getText().toString().trim().length() <= 4) {

                    ToastUtil.showToastWithoutContext(getString(R.string.bankcard_num_is_null));
                    break;
                }else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.showToastWithoutContext(getString(R.string.phone_is_null));
                    break;
                }else if (TextUtils.isEmpty(et_subBankName.getText().toString().trim())) {
                    ToastUtil.showToastWithoutContext(getString(R.string.sub_branch_bankname_isnull));
                    break;
                }else if (tv_bankAddress.getText().toString().trim().equals(getString(R.string.sub_branch_address_hint))) {
                    ToastUtil.showToastWithoutContext(getString(R.string.sub_branch_bankaddress_isnull));
                    break;
                } else if (mBankTypeModel == null) {
                    ToastUtil.showToastWithoutContext(getString(R.string.bank_name_is_null));
                    break;

                }

               addBankCard();

                break;
        }
    }

    private void addBankCard() {

        Map<String, String> params = new HashMap<>();
        params.put("cardNumber", et_bank_num.getText().toString().trim());
        String num = et_bank_num.getText().toString().trim();
        // For example, "6222021234" gives "1234".
        mCardNum = num.substring(num.length() - 4);
        params.put("bankPhone", et_phone.getText().toString().trim());
        // The bank type's value is sent as a string through concatenation.
        params.put("initValueBank.datavalue", "" + mBankTypeModel.getValue());
        params.put("bankBranch", et_subBankName.getText().toString().trim());
        params.put("detailedAddress", et_bank_detailAddress.getText().toString().trim());
        params.put("provinceCity.id", ""+pro_id);
        params.put("city.id", ""+city_id);
        params.put("areaCity.id", ""+region_id);

        RequestMode mode = new RequestMode("personal/oneself/addBankCard", params, ADDBANK);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    private void hasCityData() {

        List<CityModelNew> data = DataSupport.findAll(CityModelNew.class);
        VersionModel ver = DataSupport.findFirst(VersionModel.class);
        // Fetches when there are no cached cities, no VersionModel row, or when the city version
        // in SPUtil is older than the stored one.
        if (data == null || data.size() <= 0||ver==null) {
            getCityData();
        }else if((SPUtil.getCityVersion() < ver.getCityVersion())){
            getCityData();
        }
    }

    private void getCityData() {
        Map<String, String> params = new HashMap<>();
        RequestMode mode = new RequestMode("initialdata/queryCity", params, 500);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case 500:
                    // The response data is an object whose "city_level" field holds the city list
                    // JSON.
                    String cityData = JsonUtil.string2JSONObject(model.getReturnData()).getString("city_level");
                    List<CityModelNew> citys=JsonUtil.jsonToListObject(cityData,CityModelNew.class);
                    // Old rows are deleted before saving, so the cache is replaced rather than
                    // added to.
                    if(DataSupport.isExist(CityModelNew.class)){
                        DataSupport.deleteAll(CityModelNew.class);
                    }
                    DataSupport.saveAll(citys);
                    break;

                case ADDBANK:
                    ToastUtil.showToastWithoutContext("银行卡绑定成功！");


                    if (isNeedBack) {

                        Intent intent = new Intent(AddBankActivity.this, WithDrawActivity.class);
                        // The label is the bank name plus the last four digits, e.g. "Bank(1234)".
                        intent.putExtra("realName", mBankTypeModel.getName()+"("+mCardNum+")");
                        // The server's bankId is passed on as the "orderId" extra.
                        String orderId = JsonUtil.string2JSONObject(model.getReturnData()).getString("bankId");   //调用接口返回的银行订单号
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, ManageBankCardActivity.class));
                    }
                    // Finishing removes the form, so Back doesn't return to it after either screen
                    // opens.
                    finish();
                    break;
            }
        }
    }
}
