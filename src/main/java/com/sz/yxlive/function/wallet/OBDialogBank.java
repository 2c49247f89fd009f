/*
 * A dialog that lists the bank types stored in the local LitePal database and reports the one the
 * user picks. The list is read once, when the dialog is built. Tapping a row hands its
 * BankTypeModel to the listener set by setOBDialogBankListener and then closes the dialog; the
 * cancel text only closes it. The listener must be set before the user taps, otherwise taps are
 * ignored.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BankTypeModel;
import com.sz.yxlive.view.OBDialogCustom;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OBDialogBank extends OBDialogCustom {
    private TextView mTvTitle;
    private TextView mTvCancel;
    private XRecyclerView mRecyclerView;
    private BankTypeAdapter mAdapter;
    private OBDialogBankListener mListener;

    public OBDialogBank(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_banks_list, null);

        mTvTitle = (TextView) mView.findViewById(R.id.dialog_menu_tv_title);
        // The title row is hidden, so the dialog shows only the list and the cancel text.
        mTvTitle.setVisibility(View.GONE);
        mTvCancel = (TextView) mView.findViewById(R.id.dialog_menu_tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.dialog_bank_xrecy);
        // The list is configured before setDialogView installs the inflated view.
        initView(context);
        setDialogView(mView);
    }

    private void initView(Context context) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BankTypeAdapter(context, R.layout.dialog_item_bank_list);
        // A synchronous query at construction; later database changes show up only in a newly
        // built dialog.
        List<BankTypeModel> banks = DataSupport.findAll(BankTypeModel.class);
        mAdapter.addAll(banks);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // With no listener, a tap does nothing and the dialog stays open.
                if (mListener != null) {
                    // Positions are one ahead of the adapter's list, so the row at position 1 is
                    // item 0.
                    mListener.onItemClick(mAdapter.getItem(position - 1));
                    dismiss();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.HORIZONTAL));
    }

    /**
     * Binds only the bank name into each row; the second constructor accepts an initial list.
     */
    class BankTypeAdapter extends CommonRecyclerAdapter<BankTypeModel> {

        public BankTypeAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public BankTypeAdapter(Context context, int layoutResId, List<BankTypeModel> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, BankTypeModel item, int position) {
            helper.setText(R.id.wallet_bank_manage_bankName, item.getName());
        }
    }

    public interface OBDialogBankListener {
        void onItemClick(BankTypeModel bankName);
    }

    public void setOBDialogBankListener(OBDialogBankListener listener) {
        this.mListener = listener;
    }
}
