/*
 * Shows a merchant's comments under four tabs, type 0 for all and 1 to 3 for the three rating
 * groups, paging further results in through load-more. setData must supply the merchant before
 * loadData runs, since both request builders read its id. loadData and tab taps call
 * getCommentByType, whose response replaces commentModel and the whole list; onLoadMore calls
 * loadMoreByType, whose response appends to commentModel's list and advances its pageNo. curType
 * is shared by both paths so refresh and paging stay on the selected tab, and each row nests a
 * three-column image grid that opens GalleryActivity on tap.
 */
package com.sz.yxlive.function.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.CommentModel;
import com.sz.yxlive.bean.MerchantDetailModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseFragment;
import com.sz.yxlive.function.my.GalleryActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;
import com.sz.yxlive.view.RoundedImageView.SquareRoundedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表
 **/

public class CommentListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These request codes let refresh tell a full reload (100) from an appended page (200).
     */
    private final int REQUEST_COMMENT_LIST = 100;
    private final int REQUEST_LOAD_MORE = 200;
    /**
     * Holds the merchant whose id every request sends; only setData assigns it.
     */
    private MerchantDetailModel merchant_model;
    private TextView tv_empty;
    /**
     * Holds the last full response. Its data list grows in place with each loaded page, and its
     * pageNo tracks the last page received. It stays null until the first successful
     * REQUEST_COMMENT_LIST.
     */
    private CommentModel commentModel = null;
    private CommonRecyclerAdapter<CommentModel.DataBean> adapter = null;
    private TextView tv_title1, tv_title2, tv_title3, tv_title4;
    private XRecyclerView recyclerView = null;
    /**
     * Comment type of the active tab, 0 to 3; both request builders write it and the loading
     * listener reads it.
     */
    private int curType = 0;


    /**
     * merchant_model is assigned only by setData, not from this argument.
     */
    public static CommentListFragment newInstance(MerchantDetailModel model) {
        return new CommentListFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.frag_comment_list_recyclerView);
        tv_empty = (TextView) view.findViewById(R.id.frag_comment_list_empty);
        tv_title1 = (TextView) view.findViewById(R.id.frag_comment_list_title1);
        tv_title2 = (TextView) view.findViewById(R.id.frag_comment_list_title2);
        tv_title3 = (TextView) view.findViewById(R.id.frag_comment_list_title3);
        tv_title4 = (TextView) view.findViewById(R.id.frag_comment_list_title4);
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title3.setOnClickListener(this);
        tv_title4.setOnClickListener(this);
        // Adapter setup runs after the views are found because it wires tv_empty in as the empty
        // view.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonRecyclerAdapter<CommentModel.DataBean>(getContext(), R.layout.item_frag_comment_list) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, CommentModel.DataBean item, int position) {
                RoundedImageView iv = helper.getView(R.id.item_frag_comment_list_iv_user_avatar);
                ImageLoaderConfig.displayCommodityImage(item.getAndroidHeadImgKey(), iv);
                helper.setText(R.id.item_frag_comment_list_tv_user_name, item.getUserName());
                helper.setText(R.id.item_frag_comment_list_tv_content, item.getContent());
                helper.setText(R.id.item_frag_comment_list_list_tv_date, item.getCreateTime());
                helper.setText(R.id.item_frag_comment_list_tv_comment_level, getLeveL(item.getLevel()));

                // This nested recycler is part of a row view that may be reused, so both branches
                // set its visibility; a new grid adapter is built on each bind.
                XRecyclerView recyclerView = helper.getView(R.id.item_frag_comment_list_recyclerView);
                if (item.getCommentImage().size() != 0) {
                    GridLayoutManager layoutManager = new GridLayoutManager(CommentListFragment.this.getContext(), 3);
                    recyclerView.setLayoutManager(layoutManager);
                    GridListAdapter gridListAdapter = new GridListAdapter(CommentListFragment.this.getContext(), R.layout.item_my_evaluate_grid_list);
                    gridListAdapter.addAll(item.getCommentImage());
                    recyclerView.setAdapter(gridListAdapter);
                    // Paging, pull refresh and the footer are switched off so the inner grid shows
                    // only the images.
                    recyclerView.setLoadingMoreEnabled(false);
                    recyclerView.setPullRefreshEnabled(false);
                    recyclerView.setFootViewVisable(false);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        };
        LinearLayoutManager linearlayoutManger = new LinearLayoutManager(getContext());
        linearlayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutManger);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(tv_empty);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current tab from its first response rather than
                // returning to the all tab.
                getCommentByType(curType);
            }

            @Override
            public void onLoadMore() {
                // A request for the next page goes out only while it does not exceed pageCount;
                // past the last page a toast is shown and the spinner stops. The page number moves
                // only when the page arrives, so a failed page is asked for again.
                if (commentModel.getPageNo() + 1 <= commentModel.getPageCount()) {
                    loadMoreByType(curType);
                } else {
                    ToastUtil.showToastWithoutContext("暂无更多数据");
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void loadMoreByType(int type) {
        curType = type;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", merchant_model.getId());
        map.put("type", "" + type);
        // The next page is one past the stored pageNo. With pageNo 2 and pageCount 3 this sends 3,
        // and the following check 4 <= 3 then fails.
        map.put("pageNo", "" + (commentModel.getPageNo() + 1));
        RequestMode model = new RequestMode("personal/comment/queryMerchantById", map, REQUEST_LOAD_MORE);
        api.requestData(this, model);
    }

    private String getLeveL(int level) {
        // Levels 1, 2 and 3 get the same labels as tabs two to four; any other level falls through
        // to a fourth label.
        return level == 1 ? "好评" : (level == 2 ? "中评" : (level == 3 ? "差评" : "锤子"));
    }

    @Override
    protected void loadData() {
        // The initial load is the all tab, type 0.
        getCommentByType(0);
    }

    private void getCommentByType(int type) {
        curType = type;
        Map<String, String> map = new HashMap<String, String>();
        // No pageNo is sent here, unlike in loadMoreByType.
        map.put("id", merchant_model.getId());
        map.put("type", "" + type);
        RequestMode model = new RequestMode("personal/comment/queryMerchantById", map, REQUEST_COMMENT_LIST);
        api.requestData(this, model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_comment_list;
    }

    public void setData(MerchantDetailModel data) {
        merchant_model = data;
    }


    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Both loading indicators are stopped on every response, whichever request code it
        // carries.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        switch (requestCode) {
            case REQUEST_COMMENT_LIST:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // A successful reload replaces commentModel, so pageNo and pageCount reset to
                    // the new tab's first response; a failed one leaves the tab counts and the
                    // list unchanged.
                    commentModel = JsonUtil.json2Object(model.getReturnData(), CommentModel.class);
                    // Each tab shows its label followed by the matching count from attachInfo.
                    tv_title1.setText("全部" + commentModel.getAttachInfo().getAllComment());
                    tv_title2.setText("好评" + commentModel.getAttachInfo().getHComment());
                    tv_title3.setText("中评" + commentModel.getAttachInfo().getZComment());
                    tv_title4.setText("差评" + commentModel.getAttachInfo().getCComment());
                    // replaceAll swaps the adapter contents for this tab's first page.
                    adapter.replaceAll(commentModel.getData());
                }
                break;
            case REQUEST_LOAD_MORE:
                // Only a 200 result carries a page; any other result keeps the list as it is.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    CommentModel tMOdel = JsonUtil.json2Object(model.getReturnData(), CommentModel.class);
                    // New comments are appended into the list held by commentModel, then the new
                    // pageNo is copied so the next onLoadMore asks for the page after it; a page
                    // does not update the tab counts.
                    List<CommentModel.DataBean> orignial_data = commentModel.getData();
                    orignial_data.addAll(tMOdel.getData());
                    commentModel.setData(orignial_data);
                    commentModel.setPageNo(tMOdel.getPageNo());
                    adapter.replaceAll(commentModel.getData());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_comment_list_title1:
                // Tapping the tab already shown sends no request; a different tab reloads from its
                // first response and resets paging.
                if (curType != 0) {
                    getCommentByType(0);
                }
                break;
            case R.id.frag_comment_list_title2:
                if (curType != 1) {
                    getCommentByType(1);
                }
                break;
            case R.id.frag_comment_list_title3:
                if (curType != 2) {
                    getCommentByType(2);
                }
                break;
            case R.id.frag_comment_list_title4:
                if (curType != 3) {
                    getCommentByType(3);
                }
                break;
        }
    }

    /**
     * 评价列表内部评论图片展示适配器
     */
    class GridListAdapter extends CommonRecyclerAdapter<CommentModel.DataBean.CommentImageBean> {
        /**
         * One list is reused for every tap and cleared first, so the gallery gets only this
         * comment's paths.
         */
        private ArrayList<String> path = new ArrayList<>();

        public GridListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, final CommentModel.DataBean.CommentImageBean item, final int position) {
            SquareRoundedView img = helper.retrieveView(R.id.my_evaluate_item_icon_iv);
            // Each cell loads its image path with the merchant image loader.
            ImageLoaderConfig.displayMerchantImage(item.getImagePath(), img);
            helper.setOnClickListener(R.id.my_evaluate_item_icon_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    path.clear();
                    // Collects every image path of this comment in adapter order, so cur_index,
                    // the tapped position, points at the tapped image within path_list.
                    for (int i = 0; i < GridListAdapter.this.getData().size(); i++) {
                        path.add(GridListAdapter.this.getData().get(i).getImagePath());
                    }
                    Intent intent = new Intent(CommentListFragment.this.getContext(), GalleryActivity.class);
                    intent.putExtra("cur_index", position);
                    intent.putExtra("path_list", path);
                    CommentListFragment.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds each comment image into R.id.imageView; the constructor keeps its list argument in
     * list.
     */
    private class ImageAdapter extends CommonRecyclerAdapter<CommentModel.DataBean.CommentImageBean> {

        private List<CommentModel.DataBean.CommentImageBean> list;

        public ImageAdapter(Context context, int layoutResId, List<CommentModel.DataBean.CommentImageBean> commentImage) {
            super(context, layoutResId);
            list = commentImage;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, CommentModel.DataBean.CommentImageBean item, int position) {
            ImageView iv = helper.getView(R.id.imageView);
            ImageLoaderConfig.displayMerchantImage(item.getImagePath(), iv);
        }


    }
}
