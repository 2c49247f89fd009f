/*
 * Offers bill search: a tag cloud of bill types read from the local LitePal database, and a text
 * box in the base class's custom toolbar. Tapping a tag opens SubBillsActivity for the current
 * month, filtered by that tag's value. The toolbar's right action sends the trimmed text to
 * SearchDetailActivity. The tag list is read once in iniView, so rows saved later appear only
 * after the activity is created again.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BillsTypeModel;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.TagView.FlowLayout;
import com.sz.yxlive.view.TagView.TagAdapter;
import com.sz.yxlive.view.TagView.TagFlowLayout;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class WalletSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText mSearchEt;
    private TagFlowLayout mFlowLayout;
    private TagAdapter mTagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCustomView(true);
        iniView();
    }

    private void iniView() {
        mFlowLayout = findView(R.id.hot_search_tagflowlayout);
        // Each tag is a TextView inflated from item_hot_search against mFlowLayout but not
        // attached to it, then given fixed 40/15 px padding and the type's name.
        mTagAdapter = new TagAdapter<BillsTypeModel>() {
            @Override
            public View getView(FlowLayout parent, int position, BillsTypeModel s) {
                LayoutInflater inflater = LayoutInflater.from(WalletSearchActivity.this);
                TextView tv = (TextView) inflater.inflate(R.layout.item_hot_search, mFlowLayout, false);
                tv.setPadding(40, 15, 40, 15);
                tv.setText(s.getName());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent bills = new Intent(WalletSearchActivity.this, SubBillsActivity.class);
                bills.putExtra("curdate", getThisMonth());
                // mTagAdapter is declared as a raw type, so the item is cast back to
                // BillsTypeModel. Its getValue becomes the billsType extra.
                bills.putExtra("billsType", ((BillsTypeModel)mTagAdapter.getItem(position)).getValue());
                startActivity(bills);
                return false;
            }
        });
        mSearchEt = getSearchEdiText();
        mSearchEt.setHint(R.string.wallet_search_hint);
        setCustomViewListener(this);
        // findAll reads every stored BillsTypeModel row. An empty table leaves the tag area empty.
        List<BillsTypeModel> hotTags = DataSupport.findAll(BillsTypeModel.class);
        mTagAdapter.setTagDatas(hotTags);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wallet_search;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.toolbar_root_right:
                String searchStr = mSearchEt.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace is rejected with the
                // toast.
                if(TextUtils.isEmpty(searchStr)) {
                    ToastUtil.showToastWithoutContext("请输入搜索内容");
                    return;
                }
                Intent search = new Intent(this, SearchDetailActivity.class);
                search.putExtra("billsSearch", searchStr);
                startActivity(search);
                break;
        }
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1. There is no zero padding, so month index 2 gives
     * year/3.
     */
    private String getThisMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
    }

}
