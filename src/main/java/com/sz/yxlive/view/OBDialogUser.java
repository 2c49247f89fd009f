/*
 * Builds a dialog that shows one user's card from the UserModel given to the constructor: avatar,
 * name, phone, signature, verification label, zero to three stars and, for merchant users, a shop
 * button. initView inflates the layout, fills every view once, wires the close and shop buttons,
 * and finally passes the view to OBDialogBase through setDialogView. The model is read during
 * construction and again inside the shop click.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.UserModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.util.SpannableUtils;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

/**
 * 展示用户信息的Dialog
 */

public class OBDialogUser extends OBDialogBase {

    private ImageView mIcon;
    private TextView mName;
    private TextView mPhone;
    private TextView mSign;
    private TextView mStart1, mStart2, mStart3;
    private TextView mApprove;
    private TextView mShop;
    private TextView mClose;

    private Context mContext;

    public OBDialogUser(Context context,final UserModel userModel) {
        super(context);
        mContext = context;
        initView(userModel);
    }

    private void initView(final UserModel userModel) {
        View user = LayoutInflater.from(mContext).inflate(R.layout.dialog_user, null);
        mClose = (TextView) user.findViewById(R.id.dialog_close_tv);
        // The avatar view is used only here, so no field holds it.
        ImageLoaderConfig.displayMerchantImage(userModel.getHeadImgPath(),
                (RoundedImageView) user.findViewById(R.id.myuser_dialog_icon));
        mName = (TextView) user.findViewById(R.id.dialog_user_name);
        mPhone = (TextView) user.findViewById(R.id.dialog_user_phone);
        mSign = (TextView) user.findViewById(R.id.dialog_user_sign);
        mStart1 = (TextView) user.findViewById(R.id.dialog_user_start1);
        mStart2 = (TextView) user.findViewById(R.id.dialog_user_start2);
        mStart3 = (TextView) user.findViewById(R.id.dialog_user_start3);
        mApprove = (TextView) user.findViewById(R.id.dialog_user_approve);
        mShop = (TextView) user.findViewById(R.id.dialog_user_shop);

        String sign_pre = mContext.getString(R.string.dialog_user_sign_pre);
        String phone_pre = mContext.getString(R.string.dialog_user_phone);
        String sign_wholt = mContext.getString(R.string.dialog_user_sign_pre)+userModel.getSignature();

        // String concatenation prints "null" when the phone is null.
        mPhone.setText(phone_pre+userModel.getPhone());
        // The span runs from the prefix length to the end of sign_wholt, so only the signature is
        // colored. For example, a 3-character prefix and the signature "hello" give a span from 3
        // to 8.
        mSign.setText(SpannableUtils.getSpanStrBuilder(sign_wholt,sign_pre.length(),
                sign_wholt.length(),SpannableUtils.COLORTYPE3));

        mShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty merchantId the click does nothing. Otherwise the id is parsed with
                // Integer.valueOf, which throws NumberFormatException on non-numeric text, and the
                // dialog closes after ShopActivity starts.
                if (!StringUtil.isNull(userModel.getMerchantId())) {
                    Intent shopIntent = new Intent(mContext,ShopActivity.class);
                    shopIntent.putExtra("merchantId",Integer.valueOf(userModel.getMerchantId()));
                    mContext.startActivity(shopIntent);
                    dismiss();
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //商家用户
        if (userModel.getUserType() == 2) {
            // In the merchant branch, the shop button is shown either way but is clickable only
            // when isApprove is not 0.
            mName.setText(userModel.getMerchantName());

            if (userModel.getIsApprove() == 0) {
                mShop.setVisibility(View.VISIBLE);
                mShop.setEnabled(false);
                mApprove.setText("未认证");
            }else{
                mShop.setVisibility(View.VISIBLE);
                mShop.setEnabled(true);
                mApprove.setText("已认证");
            }


        } else {  //普通用户
            // Any other user type gets the personal name, a real-name label and no shop button.
            mName.setText(userModel.getName());

            if (userModel.getIsApprove() == 0) {
                mApprove.setText("未实名");
            }else{
                mApprove.setText("已实名");
            }
            mShop.setVisibility(View.GONE);
        }

        //设置评价
        int level = userModel.getLevel();
        // Level 0 hides all stars; levels 1 to 3 show that many stars from the first and leave the
        // rest as the layout set them; any other value changes nothing. For example, level 2 shows
        // stars 1 and 2 and leaves star 3 untouched.
        switch (level) {
            case 0:
                mStart1.setVisibility(View.GONE);
                mStart2.setVisibility(View.GONE);
                mStart3.setVisibility(View.GONE);
                break;
            case 1:
                mStart1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mStart1.setVisibility(View.VISIBLE);
                mStart2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mStart1.setVisibility(View.VISIBLE);
                mStart2.setVisibility(View.VISIBLE);
                mStart3.setVisibility(View.VISIBLE);
                break;
        }
        // Called last, once every view is filled.
        setDialogView(user);
    }
}
