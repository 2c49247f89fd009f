/*
 * Search entry screen that shows hot-search tags from the server and up to ten recent search terms
 * stored locally through LitePal. Choosing a tag, choosing a history row or submitting typed text
 * opens SearchActivity with a "keyword" extra and finishes this screen. A typed search is saved to
 * history first, after any older identical entry is removed, so the term comes back as the newest.
 * The clear button deletes all stored history and hides the history section.
 */
package com.sz.yxlive.function.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.HistoryModel;
import com.sz.yxlive.bean.HotTagModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.TagView.FlowLayout;
import com.sz.yxlive.view.TagView.TagAdapter;
import com.sz.yxlive.view.TagView.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class HotSearchActivity extends BaseActivity implements View.OnClickListener {
    private TagFlowLayout mFlowLayout;
    private TagAdapter mTagAdapter;
    private RelativeLayout mHistoryRel;
    private XRecyclerView mXRecyclerView;
    private HistoryAdapter mHistoryAdapter;
    private EditText mSearchEt;
    private List<HistoryModel> mHistoryDatas;
    private TextView mClearTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the toolbar to the custom layout whose search field and right button are wired
        // up in iniView.
        showCustomView(true);
        setShowBacking(true);
        iniView();

    }


    private void getHotSearchData() {
        Map<String, String> params = new HashMap<>();
        // Sent with no parameters and request code 0; refresh does not check the code because this
        // is the screen's only request.
        RequestMode mode = new RequestMode("personal/home/merchantshop/hotsearch", params, 0);
        api.requestData(this, mode);
    }

    private void iniView() {
        mFlowLayout = findView(R.id.hot_search_tagflowlayout);
        mXRecyclerView = findView(R.id.hot_search_xrecyclerview);
        mHistoryRel = findView(R.id.hot_search_history_rel);
        mClearTv = findView(R.id.hot_search_clear);
        mClearTv.setOnClickListener(this);
        // Each tag is inflated as a TextView showing its hotNote, with padding given in pixels.
        mTagAdapter = new TagAdapter<HotTagModel>() {
            @Override
            public View getView(FlowLayout parent, int position, HotTagModel model) {

                LayoutInflater inflater = LayoutInflater.from(HotSearchActivity.this);
                TextView tv = (TextView) inflater.inflate(R.layout.item_hot_search, mFlowLayout, false);
                tv.setPadding(40, 10, 40, 10);
                tv.setText(model.getHotNote());

                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag tap opens the search directly and does not add the tag to history.
                HotTagModel hot = (HotTagModel) mTagAdapter.getItem(position);
                Intent intent = new Intent(HotSearchActivity.this, SearchActivity.class);
                intent.putExtra("keyword", hot.getHotNote());
                startActivity(intent);
                finish();
                return false;
            }
        });


        mSearchEt = getSearchEdiText();
        setCustomViewListener(this);
        iniHistory();
        getHotSearchData();


    }


    private void iniHistory() {
        // Ten rows ordered by id descending, so the most recently saved terms come first.
        mHistoryDatas = DataSupport.limit(10).order("id desc").find(HistoryModel.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mHistoryAdapter = new HistoryAdapter(this, R.layout.item_history_search);
        mHistoryAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The position is shifted down by one because the XRecyclerView counts its header
                // row before the adapter's items.
                HistoryModel history = mHistoryAdapter.getItem(position - 1);
                Intent intent = new Intent(HotSearchActivity.this, SearchActivity.class);
                intent.putExtra("keyword", history.getHistory());
                startActivity(intent);
                finish();
            }
        });
        mHistoryAdapter.addAll(mHistoryDatas);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL));
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setAdapter(mHistoryAdapter);

    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // An empty or unparsable tag list leaves the current tags as they are.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            List<HotTagModel> hotTags = JsonUtil.jsonToListObject(model.getReturnData(), HotTagModel.class);
            if (hotTags != null && hotTags.size() > 0) {
                mTagAdapter.setTagDatas(hotTags);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_search;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_root_right:
                // The text is trimmed first, so input that is only spaces shows the prompt toast
                // instead of searching.
                if (mSearchEt != null && !TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {

                    // Deleting an existing row with the same text keeps one row per term and gives
                    // the re-saved term a new id, so searching "abc" again moves it to the top of
                    // the next load.
                    HistoryModel data = DataSupport.where("history = ?", mSearchEt.getText().toString().trim()).findFirst(HistoryModel.class);
                    if (data != null) {
                        data.delete();
                    }
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setHistory(mSearchEt.getText().toString().trim());
                    historyModel.save();
                    // Besides saving, the term is added to the in-memory list and the adapter and
                    // the history section is shown, just before the screen finishes.
                    mHistoryDatas.add(historyModel);
                    mHistoryAdapter.add(historyModel);
                    mHistoryRel.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(HotSearchActivity.this, SearchActivity.class);
                    intent.putExtra("keyword", mSearchEt.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToastWithoutContext("请输入搜索内容");
                }
                break;
            case R.id.hot_search_clear:
                // Removes every stored history row, then empties the adapter and hides the
                // section.
                DataSupport.deleteAll(HistoryModel.class);
                if (mHistoryAdapter != null) {
                    mHistoryAdapter.clear();
                }
                mHistoryRel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds each stored term's text into its row of the history list.
     */
    class HistoryAdapter extends CommonRecyclerAdapter<HistoryModel> {

        public HistoryAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, HistoryModel item, int position) {
            helper.setText(R.id.history_search_item_tv, item.getHistory());
        }
    }
}
