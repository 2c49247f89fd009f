/*
 * Splash screen that asks the server for its data versions, downloads only the reference datasets
 * that are missing or out of date, stores them in the local LitePal database and then opens
 * HomeActivity. The version response goes through checkNeedUpdate, which sets one bit per needed
 * download in needUpdateFlag. Each download response clears its own bit, and when the flag reaches
 * zero the home screen starts. All requests go through the inherited api, and their responses come
 * back to refresh, keyed by request code. A failed response shows one retry dialog that restarts
 * from the version query, and a re-delivered intent's QUIT_FLAG extra decides between finishing
 * and reopening home.
 */
package com.sz.yxlive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sz.yxlive.bean.AddressRemarkModel;
import com.sz.yxlive.bean.BankTypeModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.BillsTypeModel;
import com.sz.yxlive.bean.CityModelNew;
import com.sz.yxlive.bean.InitDataModel;
import com.sz.yxlive.bean.MerchantOrderModel;
import com.sz.yxlive.bean.OptionModel;
import com.sz.yxlive.bean.OrderTypeModel;
import com.sz.yxlive.bean.ReportMerchantModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ServerPhoneModel;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.bean.UserAgreementModel;
import com.sz.yxlive.bean.VersionModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.view.OBDialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class InitActivity extends BaseActivity {

    /**
     * Request codes passed to RequestMode and returned as the flag in refresh, so the three
     * responses can be told apart.
     */
    public static final int QUERY_VERSION = 300;
    public static final int GET_INIT_DATA = 400;
    public static final int GET_CITY_DATA = 500;
    /**
     * LOGOUT and QUIT are values of the QUIT_FLAG intent extra that handleQuitFlag reads.
     */
    public static final int LOGOUT = 10001;
    public static final int QUIT = 10000;
    public static final String QUIT_FLAG = "QUIT";

    private final byte NEED_UPDATE_INIT = 1;//1B=0001
    private final byte NEED_UPDATE_CITY = 1<<1;//2B=0010
    /**
     * Bitmask of downloads still outstanding: checkNeedUpdate sets bits and each download response
     * clears its own, and zero means the home screen can open.
     */
    private short needUpdateFlag = 0;//0000

    /**
     * Server versions from the last version query; setUpInitData and setUpCityData read it, so
     * they depend on the version response having arrived first.
     */
    public VersionModel mServer;
    /**
     * The retry dialog on screen. Both downloads can fail together, and one retry restarts both.
     */
    private OBDialogConfirm failDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen splash; the version query starts right after the window setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 布局延伸到状态栏下，状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Starts the chain: version query, then the needed downloads, then HomeActivity.
        getServerVersion();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent is used only for exit handling and starts no new data load.
        handleQuitFlag(intent);
    }

    private void getServerVersion() {
        // All three queries send an empty parameter map, strip the token through reMoveToken and
        // turn off the loading dialog, so the splash shows no spinner.
        Map<String, String> maps = new HashMap<>();
        RequestMode requestMode = new RequestMode("initialdata/queryVersion", maps, QUERY_VERSION);
        requestMode.reMoveToken();
        requestMode.setShowDialog(false);
        api.requestData(this, requestMode);
    }

    private void getInitData() {
        Map<String, String> maps = new HashMap<>();
        RequestMode requestMode = new RequestMode("initialdata/queryMap", maps, GET_INIT_DATA);
        requestMode.reMoveToken();
        requestMode.setShowDialog(false);
        api.requestData(this, requestMode);
    }

    private void getCityData() {
        Map<String, String> maps = new HashMap<>();
        RequestMode requestMode = new RequestMode("initialdata/queryCity", maps, GET_CITY_DATA);
        requestMode.reMoveToken();
        requestMode.setShowDialog(false);
        api.requestData(this, requestMode);
    }

    private void handleQuitFlag(Intent intent) {
        // A missing intent or missing extras closes the screen the same way as a plain quit.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        // -1 is the default when the extra is absent; unknown values leave the activity as it is.
        int flag = intent.getExtras().getInt(QUIT_FLAG,-1);
        switch (flag) {
            case -1:
                finish();
                break;
            case QUIT:  // 直接退出
                finish();
                break;
            // LOGOUT reopens home instead of finishing this screen.
            case LOGOUT:
                Intent it = new Intent(this, HomeActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_init;
    }

    @Override
    public void refresh(BaseModel result, int flag) {
        super.refresh(result, flag);
        // Only a success code is processed; any other code goes to the retry dialog, whichever
        // request it answers.
        if (result.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (flag) {
                case QUERY_VERSION:
                    mServer = JsonUtil.json2Object(result.getReturnData(), VersionModel.class);
                    // Clearing old rows first keeps a single VersionModel row.
                    if (DataSupport.isExist(VersionModel.class)) {
                        DataSupport.deleteAll(VersionModel.class);
                    }
                    mServer.save();
                    // Example: stored init version 3 against server 5, with city version -1, gives
                    // flag 0011, so both downloads fire; if nothing is stale the flag stays 0 and
                    // home opens below at once.
                    checkNeedUpdate();
                    if((needUpdateFlag&NEED_UPDATE_INIT)>0){
                        getInitData();
                    }
                    if((needUpdateFlag&NEED_UPDATE_CITY)>0){
                        getCityData();
                    }
                    break;
                case GET_INIT_DATA:
                    // Clears only this download's bit; flag 0011 becomes 0010, and home waits for
                    // the city response.
                    needUpdateFlag &= ~NEED_UPDATE_INIT;
                    setUpInitData(result);
                    break;
                case GET_CITY_DATA:
                    needUpdateFlag &= ~NEED_UPDATE_CITY;
                    setUpCityData(result);
                    break;
                default:
                    break;
            }
            // Runs after every successful response, so home opens once the last pending bit is
            // cleared; this activity itself is not finished here.
            if(needUpdateFlag ==0) {
                startActivity(new Intent(InitActivity.this, HomeActivity.class));
            }
        } else {
            handlerFail();
        }
    }

    private void setUpCityData(BaseModel result) {
        // Reads the city_level field of the returned JSON as a list, records the server's city
        // version, then replaces all stored city rows.
        List<CityModelNew> cityv2 = JsonUtil.jsonToListObject(JsonUtil.string2JSONObject(result.getReturnData()).getString("city_level"), CityModelNew.class);
        SPUtil.saveCityVersion(mServer.getCityVersion());
        if (DataSupport.isExist(CityModelNew.class)) {
            DataSupport.deleteAll(CityModelNew.class);
        }
        DataSupport.saveAll(cityv2);

    }

    private void setUpInitData(BaseModel result) {
        // Records the server's init version, then takes every list from the single response.
        SPUtil.saveInitVersion(mServer.getInitVersion());
        InitDataModel init = JsonUtil.json2Object(result.getReturnData(), InitDataModel.class);
        List<ShopTypeModel> shop = init.getMerchant_dp_fl_v2();
        List<ShopTypeModel> shopnew = new ArrayList<>();
        // Keeps only shop types whose value is one of a fixed set of strings; all others are
        // dropped before storage.
        for(int i = 0 ; i < shop.size(); i++){
            Log.e("Tagshop",shop.get(i).toString());
            if(shop.get(i).getValue().equals("1")||shop.get(i).getValue().equals("2")||shop.get(i).getValue().equals("4")||shop.get(i).getValue().equals("5")||shop.get(i).getValue().equals("8")||shop.get(i).getValue().equals("9")||shop.get(i).getValue().equals("10")||shop.get(i).getValue().equals("13")||shop.get(i).getValue().equals("21")||shop.get(i).getValue().equals("22")||shop.get(i).getValue().equals("23")||shop.get(i).getValue().equals("24")||shop.get(i).getValue().equals("26")||shop.get(i).getValue().equals("28")||shop.get(i).getValue().equals("29")||shop.get(i).getValue().equals("0")){
                shopnew.add(shop.get(i));
            }
        }
        shop.clear();
        // From here the name refers to the filtered list, so only the kept shop types are saved
        // below.
        shop = shopnew;
        List<BillsTypeModel> bills = init.getBill_type_v2();
        List<BankTypeModel> banks = init.getBank_v2();
        List<OrderTypeModel> order = init.getMy_order_state_v2();
        List<AddressRemarkModel> address_remark = init.getReceipt_address_label_v2();
        List<ReportMerchantModel> reportMerchantModelList = init.getReport_merchant_v2();
        List<OptionModel> optionModelList = init.getPersonal_my_button_v2();
        List<ServerPhoneModel> serverPhoneModelList = init.getService_phone_v2();
        List<MerchantOrderModel> merchantOrderModelList = init.getUser_merchant_orderby_v2();
        List<UserAgreementModel> userAgreementModelList = init.getUser_agreement_v2();
        // Each table is emptied before the new rows are saved, so every download fully replaces
        // the previous set.
        if (DataSupport.isExist(ShopTypeModel.class)) {
            DataSupport.deleteAll(ShopTypeModel.class);
        }
        if (DataSupport.isExist(BankTypeModel.class)) {
            DataSupport.deleteAll(BankTypeModel.class);
        }
        if (DataSupport.isExist(BillsTypeModel.class)) {
            DataSupport.deleteAll(BillsTypeModel.class);
        }
        if (DataSupport.isExist(OrderTypeModel.class)) {
            DataSupport.deleteAll(OrderTypeModel.class);
        }
        if (DataSupport.isExist(AddressRemarkModel.class)) {
            DataSupport.deleteAll(AddressRemarkModel.class);
        }
        if (DataSupport.isExist(ReportMerchantModel.class)) {
            DataSupport.deleteAll(ReportMerchantModel.class);
        }
        if(DataSupport.isExist(OptionModel.class)){
            DataSupport.deleteAll(OptionModel.class);
        }
        if(DataSupport.isExist(ServerPhoneModel.class)){
            DataSupport.deleteAll(ServerPhoneModel.class);
        }
        if(DataSupport.isExist(MerchantOrderModel.class)){
            DataSupport.deleteAll(MerchantOrderModel.class);
        }
        if(DataSupport.isExist(UserAgreementModel.class)){
            DataSupport.deleteAll(UserAgreementModel.class);
        }
        DataSupport.saveAll(shop);
        DataSupport.saveAll(banks);
        DataSupport.saveAll(bills);
        DataSupport.saveAll(order);
        DataSupport.saveAll(address_remark);
        DataSupport.saveAll(reportMerchantModelList);
        DataSupport.saveAll(optionModelList);
        DataSupport.saveAll(serverPhoneModelList);
        DataSupport.saveAll(merchantOrderModelList);
        DataSupport.saveAll(userAgreementModelList);
        // The raw response JSON is also kept in preferences alongside the tables.
        SPUtil.saveInitData(result.getReturnData());
    }

    /**
     * 处理连接失败
     */

    private void handlerFail() {
        // Returns early while a dialog is still showing, so a second failure adds no second
        // dialog.
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        final OBDialogConfirm dialog = new OBDialogConfirm(this);
        failDialog = dialog;
        dialog.setTextContent("网络连接失败，请检查！");
        dialog.mLlContent.setGravity(Gravity.CENTER);
        dialog.mLlContent.setPadding(0, 10, 0, 10);
        dialog.mTvConfirm.setText("重试");
        dialog.mTvCancel.setText("检查网络");
        // The cancel button opens Wi-Fi settings and leaves the dialog open.
        dialog.mTvCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        // Retry dismisses the dialog and restarts from the version query, which works out the
        // needed downloads again; bits already set stay set because checkNeedUpdate only ORs them
        // in.
        dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getServerVersion();

            }
        });
        dialog.showCenter();
    }


    @Override
    public void refresh(String result, int flag) {
        super.refresh(result, flag);
        handlerFail();
    }

    private void checkNeedUpdate() {
        // All seven listed tables must have rows before versions are compared; if any is empty,
        // both downloads are forced whatever the stored versions are.
        if (DataSupport.isExist(ShopTypeModel.class) &&
                DataSupport.isExist(BankTypeModel.class) &&
                DataSupport.isExist(BillsTypeModel.class) &&
                DataSupport.isExist(OrderTypeModel.class) &&
                DataSupport.isExist(AddressRemarkModel.class) &&
                DataSupport.isExist(ReportMerchantModel.class)&&
                DataSupport.isExist(OptionModel.class)) {
            // A stored version of -1, or one below the server's, marks that dataset as stale.
            if (SPUtil.getInitVersion() == -1
                    || SPUtil.getInitVersion() < mServer.getInitVersion()) {
                needUpdateFlag |= NEED_UPDATE_INIT; // 0001
            }
            if (SPUtil.getCityVersion() == -1
                    || SPUtil.getCityVersion() < mServer.getCityVersion()) {
                needUpdateFlag |= NEED_UPDATE_CITY; // 0010
            }
        } else {
            needUpdateFlag |= NEED_UPDATE_INIT | NEED_UPDATE_CITY;
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
