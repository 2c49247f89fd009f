/*
 * Drives the personal page: a header with avatar, name and a QR code button that follows the login
 * state, plus two grids built from DefaultConfig's default lists, a three-column one of options
 * and a five-column one of order types. Option taps go through startActivityByType, keyed by the
 * option's numeric value. Order taps open MyOrderActivity at the tapped position, or the login
 * screen. Login, logout and profile-update events redraw the header. A phone-call path asks for
 * CALL_PHONE through PermissionUtil, then dials the stored service number or offers the settings
 * screen.
 */
package com.sz.yxlive.function.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.GridRecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.OptionModel;
import com.sz.yxlive.bean.OrderTypeModel;
import com.sz.yxlive.bean.ServerPhoneModel;
import com.sz.yxlive.config.DefaultConfig;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.home.ConsumerDetailsActivity;
import com.sz.yxlive.function.home.WebViewActivity;
import com.sz.yxlive.function.wallet.WalletActivity;
import com.sz.yxlive.util.NetWorkUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBBaseEvent;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;
import com.sz.yxlive.view.HeaderWaveHelper;
import com.sz.yxlive.view.OBDialogConfirm;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_qrcode;
    private RoundedImageView iv_avatar;
    private RecyclerView order_list;
    private TextView nicheng_real;
    private ImageView waveView;
    private RelativeLayout rl_wave, rl_all_order;
    private ScrollView scrollView;
    private RelativeLayout rl_server_phone;
    private TextView tv_server_phone;
    /**
     * Service number dialled by grantPermissionSuccess(); stays null when no ServerPhoneModel is
     * stored.
     */
    private String server_phone;
    /**
     * Default lists that the adapters are built over; getLocalData() fills them.
     */
    private List<OrderTypeModel> order_data;
    private List<OptionModel> option_data;
    private RecyclerView option_list;
    private HeaderWaveHelper mHeaderWaveHelper;
    private OBDialogConfirm permission_dialog;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void initView(View inflate, Bundle savedInstanceState) {
        iv_avatar = (RoundedImageView) inflate.findViewById(R.id.frag_my_iv_avatar);
        iv_qrcode = (ImageView) inflate.findViewById(R.id.frag_my_iv_qrCode);
        order_list = (RecyclerView) inflate.findViewById(R.id.frag_my_order_list);
        option_list = (RecyclerView) inflate.findViewById(R.id.frag_my_option_list);
        waveView = (ImageView) inflate.findViewById(R.id.frag_my_waveView);
        scrollView = (ScrollView) inflate.findViewById(R.id.frag_my_scrollview);
        nicheng_real = (TextView) inflate.findViewById(R.id.nicheng_real);
        iv_avatar.setOnClickListener(this);
        iv_qrcode.setOnClickListener(this);
        // The first stored ServerPhoneModel supplies the number dialled in
        // grantPermissionSuccess(). None is stored before the first sync.
        if (!ServerPhoneModel.findAll(ServerPhoneModel.class).isEmpty()) {
            server_phone = ServerPhoneModel.findAll(ServerPhoneModel.class).get(0).getValue();
        }
        initDialog();
        updateUI();
        // getLocalData() must come before initAdapter() because the adapters are built over
        // order_data and option_data. initAdapter() must come before initRecyclerView() because
        // the adapter fields are null until it runs.
        getLocalData();
        initAdapter();
        initRecyclerView();
    }

    /**
     * Builds the dialog shown when CALL_PHONE is refused. Its confirm button opens the system
     * details page for this app, using a "package:" URI with the package name, and then closes the
     * dialog.
     */
    private void initDialog(){
        permission_dialog = new OBDialogConfirm(getContext());
        permission_dialog.setTextContent("拨打电话权限已被禁止，会导致部分功能无法使用，是否开启权限?");
        permission_dialog.setTextTitle("权限已被禁止");
        permission_dialog.mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivity(intent);
                permission_dialog.dismiss();
            }
        });
    }
    private void initRecyclerView() {
        GridLayoutManager optionLayout = new GridLayoutManager(getContext(), 3);
        option_list.addItemDecoration(new GridRecycleViewDivider());
        option_list.setLayoutManager(optionLayout);
        option_list.setAdapter(option_adapter);
        // The order grid uses five columns and no divider, unlike the option grid.
        GridLayoutManager orderLayout = new GridLayoutManager(getContext(), 5);
        order_list.setLayoutManager(orderLayout);
        order_list.setAdapter(order_adapter);
    }


    private void initAdapter() {

        // Both adapters reuse item_option_gridview; order cells hide its info text view.
        option_adapter = new CommonRecyclerAdapter<OptionModel>(getContext(), R.layout.item_option_gridview, option_data) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, OptionModel item, int position) {
                helper.setText(R.id.item_option_gridview_tv_name, item.getName());
                helper.setOnClickListener(R.id.item_option_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network connection the tap only shows a toast. Integer.valueOf
                        // throws NumberFormatException if the option's value is not numeric.
                        if (NetWorkUtil.isNetworkConnected(getContext()))
                            startActivityByType(Integer.valueOf(item.getValue()),
                                    item.getTargetUrl());
                        else
                            ToastUtil.showToastWithoutContext("网络故障");
                    }
                });
                ImageView iv = helper.getView(R.id.item_option_gridview_iv);
                ImageLoaderConfig.displayHomeShopIcon(item.getAndroidImgePath(), iv);
            }
        };
        order_adapter = new CommonRecyclerAdapter<OrderTypeModel>(getContext(), R.layout.item_option_gridview, order_data) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, OrderTypeModel item, int position) {
                helper.setVisible(R.id.item_option_gridview_tv_info, false);
                helper.setText(R.id.item_option_gridview_tv_name, item.getName());
                ImageView iv = helper.getView(R.id.item_option_gridview_iv);
                ImageLoaderConfig.displayHomeShopIcon(item.getAndroidImgePath(), iv);
                helper.setOnClickListener(R.id.item_option_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users go to login instead. The extra carries the cell's index
                        // in order_data, so the order of DefaultConfig's list decides what each
                        // cell opens.
                        if (App.isLogin()) {
                            Intent intent = new Intent(getHoldingActivity(), MyOrderActivity.class);
                            intent.putExtra("order", position);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getHoldingActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        };

    }


    /**
     * Maps an option's type code to a screen. Types 7 (messages) and 12 (a web page at path, as
     * given) open without login. Every other type needs login, and path has the user's token
     * appended first. For example, type 4 with path "p" opens WebViewActivity with "p?token=" plus
     * the token. Type 8 only shows a toast, and types not in the switch, such as 13, do nothing.
     */
    private void startActivityByType(int type, String path) {
        Intent intent = new Intent();
        if (type == 7 || type == 12) {
            if (type == 7) {
                intent.setClass(getContext(), MessageActivity.class);
            } else {
                // Type 12 builds a fresh intent and passes path unchanged, with no token.
                intent = new Intent(getHoldingActivity(), WebViewActivity.class);
                intent.putExtra("path", path);
            }
            startActivity(intent);
        } else {
            // Past the first branch the type is neither 7 nor 12, so any logged-out user is sent
            // to login here, before the token is read.
            if (!App.isLogin() && (type != 7 || type != 12)) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            // Appended once for all remaining types, though only the WebViewActivity cases 4, 6
            // and 11 use path.
            path += "?token=" + App.getLocalModel().getToken();
            switch (type) {
                case 1:
                    intent.setClass(getHoldingActivity(), WalletActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(getContext(), MyAddressActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent.setClass(getHoldingActivity(), MyEvaluateListActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(getHoldingActivity(), WebViewActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    break;
                case 5:
                    intent.setClass(getContext(), MyCollectActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(getHoldingActivity(), WebViewActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    break;
                case 8:
                    ToastUtil.showToastWithoutContext("该功能暂未开通");
                    break;
                case 9:
                    intent.setClass(getContext(), ConsumerDetailsActivity.class);
                    startActivity(intent);
                    break;
                case 10:
                    intent.setClass(getContext(), MyUserActivity.class);
                    startActivity(intent);
                    break;
                case 11:
                    intent = new Intent(getHoldingActivity(), WebViewActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Created in initAdapter() and handed to the grids in initRecyclerView(); null before that.
     */
    private CommonRecyclerAdapter<OrderTypeModel> order_adapter = null;
    private CommonRecyclerAdapter<OptionModel> option_adapter = null;

    private void getLocalData() {
        order_data = DefaultConfig.getDefault_order_list();
        option_data = DefaultConfig.getDefault_option_list();
    }



    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my;
    }


    @Override
    public void onEventMainThread(OBBaseEvent event) {
        super.onEventMainThread(event);
        // Only these three tags redraw the header; other tags are ignored.
        switch (EnumEventTag.valueOf(event.getEventTagInt())) {
            case LOGIN_SUCCESS:
                updateUI();
                break;
            case LOGOUT:
                updateUI();
                break;
            case UPDATE_USER_INFO:
                updateUI();
                break;
        }
    }

    /**
     * When logged in, the name and avatar come from App.getLocalModel(). When logged out, the QR
     * code button is hidden, the name is cleared and the avatar is given an empty image path.
     */
    private void updateUI() {
        if (App.isLogin()) {
            iv_qrcode.setVisibility(View.VISIBLE);
            nicheng_real.setText(App.getLocalModel().getName());
            ImageLoaderConfig.displayMerchantImage(App.getLocalModel().getHeadImgPath(), iv_avatar);
        } else {
            iv_qrcode.setVisibility(View.GONE);
            nicheng_real.setText("");
            ImageLoaderConfig.displayMerchantImage("", iv_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // The QR code case needs no login check because updateUI() shows that button only when
        // logged in. The avatar opens user info or login, depending on the login state.
        switch (v.getId()) {
            case R.id.frag_my_iv_qrCode:
                startActivity(new Intent(getContext(), QrCodeActivity.class));
                break;
            case R.id.frag_my_iv_avatar:
                if (App.isLogin())
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                else
                    startActivity(new Intent(getContext(), LoginActivity.class));
                break;
        }
    }

    /**
     * Asks for CALL_PHONE with request code 100; PermissionUtil delivers the outcome to
     * grantPermissionSuccess or grantPersmissionFail.
     */
    private void call() {
        PermissionUtil.needPermission(MyFragment.this, 100, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's result on to PermissionUtil so it can call the handler annotated for
        // that outcome.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        // The "android.intent.action.CALL" action places the call directly rather than opening the
        // dialler, which is why CALL_PHONE must be granted first.
        Intent phoneIntent = new Intent(
                "android.intent.action.CALL",
                Uri.parse("tel:" + server_phone));
        startActivity(phoneIntent);
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        // On refusal, the dialog built in initDialog() explains the blocked permission and offers
        // the settings page.
        permission_dialog.showCenter();
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
