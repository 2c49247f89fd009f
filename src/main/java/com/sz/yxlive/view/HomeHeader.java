/*
 * Builds a header view with a banner slider on top and a paged grid of shop types below, with a
 * dot row tracking the grid page. init inflates the layout into this view and calls updataView,
 * which reads every ShopTypeModel row from the LitePal database and splits the rows into pages of
 * pageSize cells, one GridView per ViewPager page; setOvalLayout then adds one dot per page.
 * Banners arrive through loadBannerData, and the host starts and stops the slider with
 * onResumePlayView and onPausePlayView.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.HomeBannerModel;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.function.ShopActivity;
import com.sz.yxlive.function.home.WebViewActivity;
import com.sz.yxlive.function.search.SearchActivity;
import com.sz.yxlive.util.LogUtil;
import com.sz.yxlive.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeHeader extends LinearLayout {
    // 商家类型数据
    private String[] titles = new String[]{"美食", "电影", "酒店住宿", "休闲娱乐", "外卖", "自助餐", "KTV", "机票/火车票", "周边游", "美甲美睫", "火锅", "生日蛋糕"};

    /**
     * Cells per page. refreshView divides the type count by it to get pageCount, and the grid
     * click multiplies the page index by it to recover the type number.
     */
    private int pageSize = 8; // 每页显示的最大的数量

    private ViewPager mPager;// 页卡内容
    private List<View> mPagerList;// Tab页面列表
    private LinearLayout mLlDot;

    private int pageCount;// 总的页数
    /**
     * Index of the dot drawn as selected. onPageSelected clears this dot before marking the new
     * one, so it must always name the pager's current page.
     */
    private int curIndex = 0;// 当前页面的索引
    private LayoutInflater inflater;
    private Context mContext;

    public HomeHeader(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        // Passing this as root attaches the inflated layout to this LinearLayout, so the lookups
        // below search this view's own children.
        View view = inflate(context, R.layout.home_header, this);
        mPager = (ViewPager) view.findViewById(R.id.home_header_viewpager);
        mPlayView = (AbSlidingPlayView) view
                .findViewById(R.id.home_header_playview);
        mLlDot = (LinearLayout) view.findViewById(R.id.home_header_dot);
        inflater = LayoutInflater.from(mContext);
        updataView();
    }

    /**
     * 更新主页面
     */
    public void updataView() {
        // Reset to match dot 0, which setOvalLayout marks as selected; a leftover index could
        // exceed a smaller new dot count.
        curIndex = 0;
        // 获取商家类型
        List<ShopTypeModel> datas = DataSupport.findAll(ShopTypeModel.class);
        // Grid order follows the order of this list, and the click handler treats the cell
        // position across pages, plus 1, as the type number.
        refreshView(datas);
    }

    public void loadBannerData(List<HomeBannerModel> bannerData){
        refreshBanner(bannerData);
    }
    private List<HomeBannerModel> advModels;

    private AbSlidingPlayView mPlayView;

    /****
     * 刷新广告
     *
     * @param bannerData
     */
    private void refreshBanner(final List<HomeBannerModel> bannerData) {
        mPlayView.removeAllViews();
        mPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // With null or empty data the slider stays empty and is not restarted, though the click
        // listener below is still attached.
        if (null != bannerData && bannerData.size() > 0) {
            // 导航圆点水平居中
            mPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            for (int i = 0; i < bannerData.size(); i++) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogUtil.i("bannerData:" + bannerData.get(i).getImagePath());
                ImageLoaderConfig.displayHomeBanner(bannerData.get(i).getImagePath(), iv);
                mPlayView.addView(iv);
            }
            onResumePlayView();
        }

        mPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

            @Override
            public void onClick(int position) {

                // Images were added in list order, so the clicked position indexes bannerData
                // directly. Types 1, 2 and 3 open a browser, WebViewActivity or ShopActivity, and
                // any other type does nothing.
                HomeBannerModel model = bannerData.get(position);
                if (model.getType() == 1) {// 如果type==1
                    String webUrl = model.getLinkUrl();
                    // The link opens only when it is non-empty and StringUtil.isWebsite accepts
                    // it; otherwise the click is ignored.
                    if (!StringUtil.isNull(webUrl) && StringUtil.isWebsite(webUrl)) {
                        // 跳转到浏览器
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(webUrl);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                } else if (model.getType() == 2) {
                    if (!StringUtil.isNull(model.getContent())) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("content", model.getCharacters());
                        mContext.startActivity(intent);
                    }
                } else if (model.getType() == 3) {
                    if (!StringUtil.isNull(model.getMerchantShopId())) {
                        Intent intent = new Intent(mContext, ShopActivity.class);
                        // Integer.valueOf throws NumberFormatException on a non-numeric id such as
                        // "12a".
                        intent.putExtra("merchantId", Integer.valueOf(model.getMerchantShopId()));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 刷新首页标签数据
     *
     * @param datas
     */
    private void refreshView(List<ShopTypeModel> datas) {
        // 获取页数
        pageCount = (int) Math.ceil(datas.size() * 1.0 / pageSize);
        // 每一个页面都是一个gridView
        mPagerList = new ArrayList<View>();
        // pageCount is ceil(size / pageSize), with the 1.0 forcing floating-point division. For
        // example, 12 types give ceil(1.5) = 2 pages, 8 give 1, and none give 0, so no grid and no
        // dots are made.
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是一个gridView
            GridView gridView = (GridView) inflater.inflate(
                    R.layout.home_header_gridview, mPager, false);
            gridView.setAdapter(new GridViewAdapter(mContext, datas, i, pageSize));
            mPagerList.add(gridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    //真正的商家类型数据
                    intent.putExtra("type", (mPager.getCurrentItem() * pageSize + position) + 1);
                    mContext.startActivity(intent);
                }
            });
        }
        // 设置viewpager的适配器
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        // 设置圆点跟随
        setOvalLayout();
    }

    /**
     * 设置圆点
     */
    public void setOvalLayout() {
        // One dot per page, in page order, so a dot's index equals its page index. The dots and
        // the listener of an earlier update go first.
        mLlDot.removeAllViews();
        mPager.clearOnPageChangeListeners();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.home_header_dot, null));
        }
        // 默认显示第一页
        if (mLlDot.getChildCount() > 0) {
            // Dot 0 starts selected to match page 0 and curIndex 0; the check skips this when
            // there are no pages.
            mLlDot.getChildAt(0)
                    .findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onResumePlayView() {
        if (null != mPlayView) {
            mPlayView.stopPlay();
            mPlayView.startPlay();
        }
    }

    public void onPausePlayView() {
        if (null != mPlayView) {
            mPlayView.stopPlay();
        }
    }
}
