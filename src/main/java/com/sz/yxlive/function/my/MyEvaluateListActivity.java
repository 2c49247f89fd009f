/*
 * Shows the user's own reviews as a paged list that loads more on scroll and reloads on pull. Each
 * page comes from the "personal/comment/queryPersonal" request with a pageNo parameter. The reply
 * arrives in refresh(BaseModel, int), which reads the page count and page number from the
 * response, clears the adapter when page 1 arrives and otherwise appends. mCurPage and mTotalPage
 * are shared between that callback and the loading listener, which uses them to pick the next
 * page. Each row builds its own three-column grid of review photos, and tapping a photo opens
 * GalleryActivity on the whole photo list.
 */
package com.sz.yxlive.function.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.adapter.recycler.RecycleViewDivider;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.EvaluateInfoModel;
import com.sz.yxlive.bean.EvaluateModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ResourcesUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.RoundedImageView.SquareRoundedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEvaluateListActivity extends BaseActivity {
    /**
     * Values of EvaluateInfoModel.getLevel() that onUpdate maps to the good, normal and bad
     * labels.
     */
    private static final int GOOD = 1;
    private static final int NORMAL = 2;
    private static final int BAD = 3;
    private XRecyclerView mXRecyclerView;
    private TextView mEmptyView;
    private EvaluateListAdapter adapter;
    /**
     * Number of the last page that arrived, as reported in the response rather than as requested;
     * the loading listener adds one to it.
     */
    private int mCurPage;
    /**
     * Page count from the latest response, 0 until a page arrives; with mCurPage also 0, nextPage
     * is 1, so the check in onLoadMore passes and page 1 is requested.
     */
    private int mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        getToolbarTitle().setText("我的评价");
        setShowBacking(true);
        initView();
        // The view is set up first so that refresh() has an adapter and a list to fill when this
        // reply comes back.
        getMyEvaluateData(1);
    }

    private void initView() {
        mXRecyclerView = findView(R.id.my_evaluate_recyclerview);
        mEmptyView = findView(R.id.my_evaluate_xrec_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new EvaluateListAdapter(this, R.layout.item_my_evaluate_list);
        mXRecyclerView.setAdapter(adapter);
        //添加空页面显示
        mXRecyclerView.setEmptyView(mEmptyView);
        //允许加载更多
        mXRecyclerView.setLoadingMoreEnabled(true);
        //添加分割线
        mXRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder,
                                    View view, int position) {

            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // mCurPage is set before the request, so if this refresh fails, a later load-more
                // asks for page 2.
                mCurPage = 1;
                getMyEvaluateData(mCurPage);
            }

            @Override
            public void onLoadMore() {
                // With mTotalPage 3 and mCurPage 3, the next page is 4, which is past the last
                // page. No request is sent, and loadMoreComplete() is needed here because no
                // response will arrive to stop the footer. mCurPage moves only when a page
                // arrives, so a failed page is asked for again.
                int nextPage = mCurPage + 1;
                if (nextPage > 1 && nextPage > mTotalPage) {
                    mXRecyclerView.setNoMore(true);
                    mXRecyclerView.loadMoreComplete();
                    ToastUtil.showToastWithoutContext("暂无更多数据");
                    return;
                }
                getMyEvaluateData(nextPage);
            }
        });


    }

    /**
     * Every page uses request code 0, so refresh() tells pages apart only by the pageNo in the
     * reply. No dialog is asked for because the list's header and footer already show progress.
     */
    private void getMyEvaluateData(int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNum);
        RequestMode requestMode = new RequestMode("personal/comment/queryPersonal", params, 0);
        requestMode.setShowDialog(false);
        api.requestData(this, requestMode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Any result other than RESULT_CODE_SUCCESS leaves the list as it was.
        switch (model.getReturnResult()) {
            case RequestConfig.RESULT_CODE_SUCCESS:
                EvaluateModel evaluate = JsonUtil.json2Object(model.getReturnData(), EvaluateModel.class);
                mTotalPage = evaluate.getPageCount();
                mCurPage = evaluate.getPageNo();
                // Page 1 replaces the list, whether it came from the first load or a pull; later
                // pages append. After pages 1 and 2 the list holds both, and a new pull clears it
                // before adding page 1 again.
                if (mCurPage == 1) {
                    adapter.clear();
                } else if (mCurPage > 1) {

                }
                List<EvaluateInfoModel> evaluates = evaluate.getData();
                adapter.addAll(evaluates);
                mXRecyclerView.notifyDataChanged();
                break;
            default:

                break;
        }
        // Both indicators are stopped because the reply does not say whether a pull or a scroll
        // started the request.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }

    @Override
    public void refresh(String message, int requestCode) {
        super.refresh(message, requestCode);
        // This overload stops the same indicators, so the header or footer does not keep spinning
        // when a reply arrives here instead.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_evaluate;
    }

    class EvaluateListAdapter extends CommonRecyclerAdapter<EvaluateInfoModel> {

        public EvaluateListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, EvaluateInfoModel item, int position) {
            helper.setText(R.id.my_evaluate_context_tv, item.getContent());
            helper.setText(R.id.my_evaluate_shopname_tv, item.getMerchantShopName());
            helper.setText(R.id.my_evaluate_time_tv, item.getCreateTime());
            // The label starts as the good one, so a level outside 1 to 3, such as 0, shows as
            // good; level 2 gives the normal label.
            String level = getString(R.string.evaluate_com_good);
            switch (item.getLevel()) {
                case GOOD:
                    level = ResourcesUtil.getString(R.string.evaluate_com_good);
                    break;
                case NORMAL:
                    level = ResourcesUtil.getString(R.string.evaluate_com_normal);
                    break;
                case BAD:
                    level = ResourcesUtil.getString(R.string.evaluate_com_bad);
                    break;
            }
            helper.setText(R.id.my_evaluate_tv, level);
            ImageLoaderConfig.displayOrderIcon(item.getImagePath(), helper.retrieveView(R.id.my_evaluate_icon_iv));
            XRecyclerView recyclerView = helper.retrieveView(R.id.my_evaluate_item_recyclerview);
            List<EvaluateInfoModel.CommentImage> images = item.getCommentImage();
            // Rows are recycled, so each bind builds a new grid manager and adapter, and the empty
            // case hides the grid so a reused row does not show another review's photos. Paging
            // and refresh are turned off so the inner list acts as a plain grid.
            if (images.size() != 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(MyEvaluateListActivity.this, 3);
                recyclerView.setLayoutManager(layoutManager);
                GridListAdapter gridListAdapter = new GridListAdapter(MyEvaluateListActivity.this, R.layout.item_my_evaluate_grid_list);
                gridListAdapter.addAll(images);
                recyclerView.setAdapter(gridListAdapter);
                recyclerView.setLoadingMoreEnabled(false);
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setFootViewVisable(false);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    class GridListAdapter extends CommonRecyclerAdapter<EvaluateInfoModel.CommentImage> {

        public GridListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, EvaluateInfoModel.CommentImage item, int position) {
            SquareRoundedView img = helper.retrieveView(R.id.my_evaluate_item_icon_iv);
            ImageLoaderConfig.displayMerchantImage(item.getImagePath(), img);
            helper.setOnClickListener(R.id.my_evaluate_item_icon_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> path = new ArrayList<>();
                    // Paths are gathered at click time from this adapter's data in grid order, so
                    // cur_index points at the same photo in the gallery. Tapping the third of five
                    // photos sends five paths and index 2.
                    List<EvaluateInfoModel.CommentImage> paths = getData();
                    int len = paths.size();
                    for (int i = 0; i < len; i++) {
                        path.add(paths.get(i).getImagePath());
                    }
                    Intent intent = new Intent(MyEvaluateListActivity.this, GalleryActivity.class);
                    intent.putStringArrayListExtra("path_list", path);
                    intent.putExtra("cur_index", position);
                    startActivity(intent);
                }
            });
        }
    }
}
