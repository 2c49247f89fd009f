/*
 * Lists the user's bank cards so one can be chosen for a withdrawal. onCreate sets up the list and
 * then calls queryBankCard, whose reply arrives later in refresh. refresh replaces the adapter's
 * contents with the returned cards, each cut to its last four digits, and stores the first card's
 * real name in mRealName. Tapping a card opens WithDrawActivity with a label and that card's bank
 * id, then closes this screen; tapping the add-card row opens AddBankActivity carrying mRealName.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawListActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView mRecyclerView;
    private LinearLayout mNewCardLin;
    private BankAdapter mAdapter;
    /**
     * Real name of the first returned card; it stays null until a non-empty reply arrives, so an
     * add-card tap before then passes a null extra.
     */
    private String mRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        queryBankCard();
    }

    private void initView() {
        mNewCardLin = findView(R.id.act_with_draw_list_lin);
        mRecyclerView = findView(R.id.wallet_withdrawal_xrecy);
        mNewCardLin.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BankAdapter(this, R.layout.dialog_item_bank_list2);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                // XRecyclerView counts its refresh header as position 0
                BanksModel item = mAdapter.getItem(position - 1);
                Intent intent = new Intent(WithDrawListActivity.this, WithDrawActivity.class);
                // refresh has already cut the stored number to four characters, so taking the last
                // four here returns it unchanged; a number shorter than four characters would make
                // substring throw StringIndexOutOfBoundsException.
                String num = item.getCardNumber().substring(item.getCardNumber().length() - 4);
                // For a stored number 7890 the label becomes the bank type followed by (7890), the
                // same text the row shows.
                intent.putExtra("realName", item.getBankType() + "(" + num + ")");
                intent.putExtra("orderId", item.getBankId());
                startActivity(intent);
                // Closing this screen after starting the withdrawal means going back from
                // WithDrawActivity skips this list.
                finish();

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_with_draw_list;
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Only QUERYBANKCARD is handled, the request code queryBankCard passes in its RequestMode.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case ManageBankCardActivity.QUERYBANKCARD:
                    // Clearing first makes each reply replace the list rather than add to it.
                    mAdapter.clear();
                    List<BanksModel> banksModels = JsonUtil.jsonToListObject(model.getReturnData(), BanksModel.class);
                    // only the last four digits of each card are shown
                    for (int i = 0; i < banksModels.size(); i++) {
                        BanksModel item = banksModels.get(i);
                        String num = item.getCardNumber();
                        // For 1234567890 this keeps 7890; a number shorter than four characters
                        // makes substring throw.
                        item.setCardNumber(num.substring(num.length() - 4));
                    }
                    mAdapter.addAll(banksModels);
                    mRecyclerView.notifyDataChanged();
                    if (!banksModels.isEmpty()) {
                        // An empty list leaves any earlier mRealName in place.
                        mRealName = banksModels.get(0).getRealName();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询银行卡
     */
    private void queryBankCard() {
        Map<String, String> map = new HashMap<>();
        // The request code here must match the case in refresh.
        RequestMode mode = new RequestMode("personal/oneself/queryBankCard", map, ManageBankCardActivity.QUERYBANKCARD);
        // This flag reaches BaseApi as showDealing, which shows a progress dialog from onBefore
        // until onAfter.
        mode.setShowDialog(true);
        // The HTTP verb comes from the RequestMode's method, and UserApi sends anything other than
        // exactly GET as POST.
        api.requestData(WithDrawListActivity.this, mode);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AddBankActivity.class);
        intent.putExtra("needback", true);
        intent.putExtra("realName", mRealName);
        startActivity(intent);
    }

    class BankAdapter extends CommonRecyclerAdapter<BanksModel> {

        public BankAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, BanksModel item, int position) {
            TextView tv = helper.retrieveView(R.id.wallet_bank_manage_bankName_tv);
            // getCardNumber holds only the last four digits here, set in refresh.
            tv.setText(item.getBankType() + "(" + item.getCardNumber() + ")");

        }
    }
}
