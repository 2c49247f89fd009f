/*
 * Shows a merchant's phone, address and business hours from a MerchantDetailModel. setData must
 * supply that model before the view is built, because initView fills the fields at once. Tapping
 * the phone asks for CALL_PHONE (code 100), and a grant dials directly with ACTION_CALL. Tapping
 * the location opens MerchantLocationActivity with lat/lng extras, and tapping report opens
 * ReportMerchantActivity with the name and id extras it reads. A denial shows a dialog whose
 * confirm opens app settings.
 */
package com.sz.yxlive.function.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.MerchantDetailModel;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.OBDialogConfirm;

public class ShopDetailFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_phone;
    private TextView tv_phone;
    private RelativeLayout rl_location;
    private TextView tv_address;
    private RelativeLayout rl_jb;
    private MerchantDetailModel merchant_model;
    private OBDialogConfirm permission_dialog;
    private TextView tv_business_hour;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rl_phone = (RelativeLayout) view.findViewById(R.id.frag_shop_detail_rl_phone);
        tv_phone = (TextView) view.findViewById(R.id.frag_shop_detail_tv_phone);
        rl_location = (RelativeLayout) view.findViewById(R.id.frag_shop_detail_rl_location);
        tv_address = (TextView) view.findViewById(R.id.frag_shop_detail_tv_address);
        rl_jb = (RelativeLayout) view.findViewById(R.id.frag_shop_detail_rl_jb);
        tv_business_hour = (TextView) view.findViewById(R.id.frag_shop_detail_business_hours);
        // The dialog is created before fillData wires the click listeners, so it exists before any
        // permission request can fail.
        initDialog();
        fillData();
    }

    private void fillData() {
        tv_phone.setText(merchant_model.getPhone());
        tv_address.setText(merchant_model.getAddress());
        // Begin and end times are joined with a hyphen, so "09:00" and "21:00" display as
        // "09:00-21:00".
        tv_business_hour.setText(merchant_model.getShopBeginTime()+"-"+merchant_model.getShopEndTime());
        rl_phone.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_jb.setOnClickListener(this);
    }

    private void initDialog() {
        permission_dialog = new OBDialogConfirm(getContext());
        permission_dialog.setTextContent("拨打电话权限已被禁止，会导致部分功能无法使用，是否开启权限?");
        permission_dialog.setTextTitle("权限已被禁止");
        // Only confirm gets a listener here; it opens this app's settings page without dismissing
        // the dialog.
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_shop_detail;
    }

    /**
     * This must be called before initView runs, since fillData and every click handler read
     * merchant_model.
     */
    public void setData(MerchantDetailModel merchant_model) {
        this.merchant_model = merchant_model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_shop_detail_rl_phone:
                call();
                break;
            case R.id.frag_shop_detail_rl_location:
                Intent tIntent = new Intent(getContext(), MerchantLocationActivity.class);
                tIntent.putExtra("lat", merchant_model.getLat());
                tIntent.putExtra("lng", merchant_model.getLng());
                startActivity(tIntent);
                break;
            case R.id.frag_shop_detail_rl_jb:
                Intent intent=new Intent(getContext(),ReportMerchantActivity.class);
                intent.putExtra("merchantName",merchant_model.getMerchantShopName());
                // These extra keys match the ones ReportMerchantActivity reads in getIntentData.
                intent.putExtra("merchantId",merchant_model.getId());
                startActivity(intent);
                break;
        }
    }

    private void call() {
        PermissionUtil.needPermission(this, 100, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtil, so the annotated handlers below receive the outcome
        // of request 100.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        // The stored phone number is appended to a "tel:" URI, and the call starts without a
        // confirmation step.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + merchant_model.getPhone()));
        startActivity(phoneIntent);
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        // Any denial shows the settings dialog.
        permission_dialog.showCenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }
}
