/*
 * Form screen that adds a delivery address or edits or deletes an existing one. The launching
 * Intent supplies the mode (TYPE) and, when editing, addressId; with an id the stored details are
 * requested and refresh copies them into the form. MapActivity supplies the receipt text and
 * coordinates, and a bottom popup wheel picks a label from the locally stored AddressRemarkModel
 * records. Save checks the fields and sends an add or update request, delete sends a delete
 * request, and refresh handles each reply by its request code, finishing the screen on success.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.AddressModel;
import com.sz.yxlive.bean.AddressRemarkModel;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.home.MapActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.view.ClearEditText;
import com.sz.yxlive.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private View popView = null;
    private PopupWindow popWindow = null;
    private WheelView wheelView = null;
    private TextView tv_cancel = null;
    private TextView tv_confirm = null;
    private TextView tv_delete = null;
    private CheckBox cb_female;
    private CheckBox cb_male;
    private ClearEditText cet_contact;
    private ClearEditText cet_phone;
    private ClearEditText cet_detail_address;
    private RelativeLayout rl_address;
    private LinearLayout ll_mark;
    private TextView tv_mark;
    private TextView tv_save;
    private TextView tv_address;
    /**
     * Defaults to TYPE_ADD; getIntentData overwrites it with the TYPE extra, and it decides the
     * title, the visibility of the delete button and which request submitData sends.
     */
    private int type = 1;

    public static String TYPE = "Type";
    public static int TYPE_ADD = 1;
    public static int TYPE_UPDATE = 0;
    private String label;
    /**
     * Display names for the wheel, in the same order as addressRemarkList, which also holds the
     * value sent to the server for each name.
     */
    private List<String> remark_list = null;
    private List<AddressRemarkModel> addressRemarkList = null;
    /**
     * receipt, lat and lng are set only by the map result or by the loaded address details, and
     * submitData refuses to save while any of them is null.
     */
    private String receipt;
    private String lat;
    private String lng;

    private static final int REQUEST_ADD_ADDRESS = 100;
    private static final int REQUEST_UPDATE_ADDRESS = 200;
    private static final int REQUEST_DELETE_ADDRESS = 300;
    private static final int REQUEST_GET_INFO = 400;
    /**
     * -1 means no existing address was given, so getAddressInfo sends no detail request.
     */
    private int addressId = -1;
    private AddressModel addressModel = null;
    @Override
    protected int getLayoutId() {
        return R.layout.act_add_address;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is built first, but its confirm listener writes to tv_mark, which is assigned
        // only in initView; this is fine because the listener runs only after a user tap.
        initPopWindow();
        getIntentData();
        // initView reads type, so it has to run after getIntentData.
        initView();
        getAddressInfo();//获取地址信息 然后填充数据  若不是update  则无需操作 所以判断一下就好
        setShowBacking(true);
    }


    private void getAddressInfo() {
        // Only an edit launch supplies addressId, so add mode never sends this request.
        if(addressId != -1){
            Map<String,String> map = new HashMap<>();
            map.put("id",""+addressId);
            RequestMode model = new RequestMode("personal/receiptaddress/query/details",map,REQUEST_GET_INFO);
            api.requestData(this,model);
        }
    }

    private void getIntentData() {
        type = getIntent().getIntExtra(TYPE, TYPE_ADD);
        addressId = getIntent().getIntExtra("addressId",-1);
        if(type == TYPE_ADD){
            getToolbarTitle().setText("添加地址");
        }else {
            getToolbarTitle().setText("修改地址");
        }
    }

    private void initPopWindow() {
        remark_list = new ArrayList<>();
        // Label choices come from the local AddressRemarkModel records; if there are none, the
        // wheel is empty and label stays null.
        addressRemarkList = AddressRemarkModel.findAll(AddressRemarkModel.class);
        for (int i = 0 ; i < addressRemarkList.size(); i++){
            remark_list.add(addressRemarkList.get(i).getName());
        }
        popView = LayoutInflater.from(this).inflate(R.layout.pop_address_remark, null);
        wheelView = (WheelView) popView.findViewById(R.id.pop_address_remark_wheelView);
        tv_cancel = (TextView) popView.findViewById(R.id.pop_address_remark_cancel);
        tv_confirm = (TextView) popView.findViewById(R.id.pop_address_remark_confirm);

        wheelView.setData(remark_list);
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies to tv_mark the name the wheel last reported through onSelect.
                tv_mark.setText(label);
                popWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        wheelView.setOnSelectListener(new WheelView.onSelectListener() {
            @Override
            public void onSelect(View view, String text) {
                // label holds the display name, not the server value; getLabelValue converts it
                // when the form is saved.
                label = text;
            }
        });
    }

    private void initView() {
        cet_contact = findView(R.id.act_add_address_cet_contact);
        cb_female= findView(R.id.act_add_address_cb_female);
        cb_male = findView(R.id.act_add_address_cb_male);
        tv_address = findView(R.id.act_add_address_tv_address);
        rl_address = findView(R.id.act_add_address_rl_location);
        cet_detail_address = findView(R.id.act_add_address_cet_detail_address);
        ll_mark = findView(R.id.act_add_address_ll_mark);
        tv_mark = findView(R.id.act_add_address_tv_mark);
        tv_save = findView(R.id.act_add_address_tv_save);
        tv_delete = findView(R.id.act_add_address_tv_delete);
        cet_phone = findView(R.id.act_add_address_cet_phone);

        rl_address.setOnClickListener(this);
        ll_mark.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The two listeners make the checkboxes behave like radio buttons: checking one unchecks
        // the other, so at most one sex is ever selected.
        cb_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cb_male.setChecked(false);
                }
            }
        });
        cb_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cb_female.setChecked(false);
                }
            }
        });

        if(type == TYPE_ADD){
            tv_delete.setVisibility(View.GONE);

        }else {
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.act_add_address_rl_location:
                Intent intent = new Intent(this, MapActivity.class);
                // Request code 100 is the one onActivityResult checks for the map result; it has
                // the same value as REQUEST_ADD_ADDRESS but is a separate use.
                startActivityForResult(intent, 100);
                break;
            case R.id.act_add_address_ll_mark:
                popWindow.showAtLocation(ll_mark, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.act_add_address_tv_save:
                submitData();
                break;
            case R.id.act_add_address_tv_delete:
                deleteAddress();
                break;
        }
    }

    private void deleteAddress() {
        Map<String,String> map = new HashMap<>();
        // The id the screen was opened with, known before the detail arrives.
        map.put("id",""+addressId);
        RequestMode model = new RequestMode("personal/receiptaddress/delete",map,REQUEST_DELETE_ADDRESS);
        api.requestData(this,model);
    }

    public void submitData() {
        // Location is checked first, then phone, then contact; if both phone and contact are
        // blank, only the phone message is shown.
        if(receipt != null && lat != null && lng!= null){
            if(StringUtil.isNull(cet_phone.getText().toString().trim())){
                ToastUtil.showToastWithoutContext("手机号码不能为空");
            } else if(StringUtil.isNull(cet_contact.getText().toString().trim())){
                ToastUtil.showToastWithoutContext("联系人不能为空");
            }else {
                Map<String,String> map = new HashMap<>();
                map.put("consignee",cet_contact.getText().toString().trim());
                // Female sends "0" and male sends "1"; with neither box checked, the map has no
                // sex key at all.
                if(cb_female.isChecked()){
                    map.put("sex","0");
                }
                if(cb_male.isChecked()){
                    map.put("sex","1");
                }
                map.put("phone",cet_phone.getText().toString().trim());
                map.put("receipt",receipt);
                map.put("address",cet_detail_address.getText().toString().trim());
                map.put("lng",lng);
                map.put("lat",lat);
                // For example, a label equal to a record's name sends that record's value; a null
                // or unknown label sends an empty string.
                map.put("label.datavalue",getLabelValue(label));
                if (type == TYPE_ADD){
                    RequestMode model = new RequestMode("personal/receiptaddress/add",map,REQUEST_ADD_ADDRESS);
                    api.requestData(this,model);
                }else {
                    // Update sends the same fields as add, plus the id of the address being
                    // edited.
                    map.put("id",""+addressId);
                    RequestMode tModel = new RequestMode("personal/receiptaddress/update",map,REQUEST_UPDATE_ADDRESS);
                    api.requestData(this,tModel);
                }
            }

        }else {
            ToastUtil.showToastWithoutContext("请选择地址");
        }
    }

    /**
     * Linear search by display name in addressRemarkList; the first matching name wins, and no
     * match or a null label gives "".
     */
    private String getLabelValue(String label) {
        if(label != null){
            for(int i = 0; i < addressRemarkList.size(); i++){
                if(addressRemarkList.get(i).getName().equals(label)){
                    return addressRemarkList.get(i).getValue();
                }
            }
            return "";
        }else {
            return "";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A null Intent, as when the map screen is left without a result, leaves the earlier
            // location unchanged.
            if (data != null) {
                receipt = data.getStringExtra("address");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                tv_address.setText(receipt);
            }
        }

    }

    @Override
    public void refresh(BaseModel model,int requestCode){
        super.refresh(model,requestCode);
        switch (requestCode){
            case REQUEST_ADD_ADDRESS:
                if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS){
                    // Only a successful add posts UPDATE_ADDRESS_INFO so that other screens can
                    // reload their address lists.
                    OBEventManager.post(EnumEventTag.UPDATE_ADDRESS_INFO.ordinal());
                    ToastUtil.showToastWithoutContext("地址添加成功");
                    // All three success cases report result code REQUEST_ADD_ADDRESS (100) to the
                    // caller before finishing.
                    setResult(REQUEST_ADD_ADDRESS);
                    finish();
                }
                break;
            case REQUEST_UPDATE_ADDRESS:
                if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS){
                    ToastUtil.showToastWithoutContext("地址修改成功");
                    setResult(REQUEST_ADD_ADDRESS);
                    finish();
                }
                break;
            case REQUEST_DELETE_ADDRESS:
                if(model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS){
                    ToastUtil.showToastWithoutContext("地址删除成功");
                    setResult(REQUEST_ADD_ADDRESS);
                    finish();
                }
                break;
            case REQUEST_GET_INFO:
                // Unlike the other cases, the detail reply is parsed without checking the return
                // result.
                addressModel =  JsonUtil.json2Object(model.getReturnData(),AddressModel.class);
                cet_phone.setText(addressModel.getPhone());
                cet_contact.setText(addressModel.getConsignee());
                cet_detail_address.setText(addressModel.getAddress());
                tv_address.setText(addressModel.getReceipt());
                tv_mark.setText(addressModel.getLabel());
                // Any sex value other than 1 checks the female box, and its listener clears the
                // male box.
                if(addressModel.getSex() == 1){
                    cb_male.setChecked(true);
                }else {
                    cb_female.setChecked(true);
                }
                // Storing the loaded receipt, coordinates and label lets an edit be saved without
                // picking the location again; the label is matched by name in getLabelValue.
                receipt = addressModel.getReceipt();
                lat = addressModel.getLat();
                lng = addressModel.getLng();
                label = addressModel.getLabel();
                break;
        }

    }
}
