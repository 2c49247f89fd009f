/*
 * Shows a swipeable full-screen pager of image paths passed in the intent, with a "current /
 * total" counter. onCreate finds the views, reads the list and start index, registers a page
 * listener that updates the counter, then builds the adapter and jumps to the start page.
 * getIntentData must run before bindData because the adapter is built from mListUrl.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.adapter.AlbumAdapter;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.StringUtil;

import java.util.List;

/**
 * 功能:全屏浏览描述
 * 
 * 
 */
public class GalleryActivity extends BaseActivity {

	/**
	 * Read back with getStringArrayListExtra, so callers must put an ArrayList of strings under
	 * this key.
	 */
	public static final String EXTRA_LIST_IMAGES = "path_list";
	public static final String EXTRA_IMAGE_INDEX = "cur_index";

	private ViewPager viewPager;
	private List<String> mListUrl;
	private int mFirstSelectIndex;
	private AlbumAdapter mAdapter;
	private TextView tv_text;


	@Override
	protected int getLayoutId() {
		return R.layout.act_gallery;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getIntentData();
		initViewPager();
		bindData();
	}

	private void initView() {
		viewPager = findView(R.id.act_gallery_vp_content);
		tv_text = findView(R.id.act_gallery_tv_index);
	}

	private void getIntentData() {
		mListUrl = getIntent().getStringArrayListExtra(EXTRA_LIST_IMAGES);
		// A missing index falls back to 0, the first image.
		mFirstSelectIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
	}

	private void initViewPager() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setPositionData(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setPositionData(int position) {
		if (StringUtil.isIndexLegalInList(mListUrl, position)) {
			// The counter is one-based: position 0 of a 5-item list shows "1 / 5".
			tv_text.setText((position + 1) + " / " + mListUrl.size());
		}
	}

	private void bindData() {
		mAdapter = new AlbumAdapter(mListUrl, this);
		viewPager.setAdapter(mAdapter);
		setSelectState();
	}

	private void setSelectState() {
		// A negative index, or one at or past the adapter count, skips the jump, and this class
		// then leaves the counter text unset.
		if (viewPager != null && mAdapter != null && mFirstSelectIndex >= 0
				&& mAdapter.getCount() > mFirstSelectIndex) {
			viewPager.setCurrentItem(mFirstSelectIndex);
			setPositionData(mFirstSelectIndex);
		}
	}
}
