/*
 * Shows a shopping cart grouped by merchant in an ExpandableListView. Each group row is a merchant
 * header with an edit toggle. Each group has exactly one child row, which holds a nested
 * ListViewInScroll driven by that group's ChildListAdapter from adapterList. The nested list gets
 * footers for expanding or collapsing and for the totals with a checkout button. Child adapters
 * report quantity changes and removals back through zListener, which edits mListGoods and
 * refreshes the list. Call setOrderAgainCount before setList so new child adapters pick up the
 * value.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.CommodityModel;
import com.sz.yxlive.bean.ShopCartModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.function.home.MerchantSohpCartActivity;
import com.sz.yxlive.function.home.PayActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.view.ListViewInScroll;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter{

	/**
	 * Copied into every child adapter when it is built, and sent to PayActivity as the "ifZlyd"
	 * extra when the user checks out.
	 */
	private int isOrderAgain = 0;
	/**
	 * 上下文对象
	 */
	private Context mContext;
	/**
	 * Index i holds the adapter for group i. The list is rebuilt in setList and again after a
	 * whole group is deleted, so the indexes keep matching group positions.
	 */
	private List<ChildListAdapter> adapterList = new ArrayList<ChildListAdapter>();
	/**
	 * 接口实例
	 */
	private ChildListAdapter.updateDataListener zListener = new ChildListAdapter.updateDataListener() {
		// A deleteAll callback removes the whole group at groupPosition. Otherwise num == -1
		// removes one commodity, and any other num is the new quantity for that commodity.
		@Override
		public void update(int groupPosition, int childPosition, int num, boolean deleteAll,boolean isExpand) {
			if (deleteAll) {
				mListGoods.remove(groupPosition);
				//移除子条目
				adapterList.clear();
				// Every adapter is rebuilt because the group indexes shift after a removal. For
				// example, deleting group 1 of 3 moves old group 2 to index 1, and it gets a new
				// adapter built with index 1.
				for (int i = 0, len = mListGoods.size(); i < len; i++) {
					List<CommodityModel> dataList = mListGoods.get(i).getCommodity();
					ChildListAdapter zAdapter = new ChildListAdapter(dataList,mContext,zListener,i);
					zAdapter.setOrderAgainCount(isOrderAgain);
					adapterList.add(zAdapter);
					zAdapter.setExpand(false);
				}
				notifyDataSetChanged();
			}else{
				// When no groups are left, the view is only refreshed, and the mListGoods.get
				// calls below are never reached.
				if (mListGoods.size() == 0) {
					notifyDataSetChanged();
				}else{
					if(num==-1){
						//移除
						mListGoods.get(groupPosition).getCommodity().remove(childPosition);
						//刷新子条目中的 包括移除子条目 自身
						mListGoods.get(groupPosition).setExpand(true);
						// The child adapter gets the whole list, its own group index, the current
						// editing flag and the expand state reported by the callback, so it can
						// redraw without the removed commodity.
						adapterList.get(groupPosition).updateStatus(mListGoods,groupPosition,mListGoods.get(groupPosition).isEditing(),isExpand);
						//保证主布局监听器中上下角标的正确
						adapterList.get(groupPosition).setExpand(isExpand);
					}else{
						//对实体数据的更新
						mListGoods.get(groupPosition).getCommodity().get(childPosition).setNum(num);
					}
					notifyDataSetChanged();
	
				}				
			}
		}
	};
	/**
	 * 数据源
	 */
	private List<ShopCartModel> mListGoods = new ArrayList<>();

	public MyExpandableListAdapter(Context context) {
		mContext = context;
	}
	/**
	 * Only adapters built after this call get the new value. TListener reads the field when the
	 * checkout button is clicked.
	 */
	public void setOrderAgainCount(int count){
		isOrderAgain = count;
	}

	/**
	 * 传递数据
	 * 
	 * @param mListGoods
	 */
	public void setList(List<ShopCartModel> mListGoods) {
		// The caller's list is kept itself, not a copy, so removals made in zListener also change
		// that list.
		this.mListGoods = mListGoods;
		for (int i = 0; i < mListGoods.size(); i++) {
			ShopCartModel zModel = mListGoods.get(i);
			// A group with more than two commodities starts expanded. For example, 3 items set
			// expand to true, while 2 items leave the flag as it was.
			if(zModel.getCommodity().size()>2){
				zModel.setExpand(true);
			}
		}
		// Child adapters are created in group order, so index i matches group i. The adapters of
		// an earlier list are dropped first.
		adapterList.clear();
		for (int i = 0, group = mListGoods.size(); i < group; i++) {
			List<CommodityModel> dataList = mListGoods.get(i).getCommodity();
			ChildListAdapter zAdapter = new ChildListAdapter(dataList,mContext,zListener,i);
			zAdapter.setOrderAgainCount(isOrderAgain);
			adapterList.add(zAdapter);
		}
	}

	/**
	 * 获得父列表条目个数
	 */
	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	/**
	 * 获得子列表条目个数 分组（根据需求所得）先默认一个子条目
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group always has one child row, because the nested list view shows all of that
		// group's commodities.
		return 1;
	}

	/**
	 * 获得父列表条目
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	/**
	 * 获得子列表条目
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Since getChildrenCount is 1, the list only asks for childPosition 0, which returns the
		// group's first commodity.
		return mListGoods.get(groupPosition).getCommodity().get(childPosition);
	}

	/**
	 * 获得父列表条目id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Positions are used as ids. hasStableIds returns false because the ids shift when a group
		// is removed.
		return groupPosition;
	}

	/**
	 * 获得子列表条目id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 如果为true 表示 说有的项都具有唯一ID
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 获得父列表条目View
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A recycled header view keeps its holder in the tag, so the findViewById lookups run only
		// once per inflated view.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_group, parent, false);
			holder.merchant_name = (TextView) convertView.findViewById(R.id.item_shop_cart_group_tv_merchant_name);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.item_shop_cart_group_tv_edit);
			holder.merchant_logo = (RoundedImageView) convertView.findViewById(R.id.item_shop_cart_group_iv_merchant_logo);
			holder.divider = convertView.findViewById(R.id.divider_groupview);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		//第一个分组不显示分割线，其余分组均显示分割线
		if (groupPosition == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.merchant_name.setText(mListGoods.get(groupPosition).getMerchantShopName());
		ImageLoaderConfig.displayMerchantImage(mListGoods.get(groupPosition).getMerchantShopImageKey(), holder.merchant_logo);
		boolean isEditing = mListGoods.get(groupPosition).isEditing();
		if (isEditing) {
			holder.tv_edit.setText("完成");
		} else {
			holder.tv_edit.setText("编辑");
		}
		// The group position is stored on the button, so the click handler reads the position of
		// the row's latest binding, not a value fixed when the listener was made.
		holder.tv_edit.setTag(groupPosition);
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取所在父列表位置
				int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
				// Flips the group's editing flag: false becomes true and true becomes false.
				boolean isEditing = false;
				if (!mListGoods.get(groupPosition).isEditing()) {
					isEditing = true;
				}
				mListGoods.get(groupPosition).setEditing(isEditing);
				TextView tv = (TextView) v;
				if (isEditing) {
					tv.setText("完成");
				} else {
					tv.setText("编辑");
				}
				//修改子条目(子adapter)
				notifyChildAdapter(groupPosition);

			}
		});
		return convertView;
	}

	/**
	 * 获得子列表条目View
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			LayoutInflater ll = LayoutInflater.from(mContext);
			convertView = ll.inflate(R.layout.item_shop_cart_child, parent, false);
			holder.listViewInScroll = (ListViewInScroll)convertView.findViewById(R.id.item_shop_cart_child_list_view);
			holder.ll_bottom = (RelativeLayout) ll.inflate(R.layout.item_bottom, null);
			holder.rl_bottom = (RelativeLayout) ll.inflate(R.layout.item_bottom_calculate,null);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		/*	设置子条目(注意对布局的使用)	   */
		adapterList.get(groupPosition).setExpand(mListGoods.get(groupPosition).isExpand());
		// The model's expand flag is pushed to the child adapter before it is attached, so a
		// rebound row shows that group's current state.
		holder.listViewInScroll.setAdapter(adapterList.get(groupPosition));
		//将分割线设置透明
		holder.listViewInScroll.setDivider(new  ColorDrawable(Color.TRANSPARENT));
		// Both footers are removed before they are added again, so rebinding a recycled child view
		// does not stack duplicate footers.
		holder.ll_bottom.setTag(groupPosition);
		/**清除ListView的View以免产生啊混乱**/
		//移除底部展开条目
		holder.listViewInScroll.removeFooterView(holder.ll_bottom);
		//移除底部计算
		holder.listViewInScroll.removeFooterView(holder.rl_bottom);
		/**如果大于2个条目则添加相应的View   进行相应的控制展开与折叠**/

		
		if (mListGoods.get(groupPosition).getCommodity().size() > 2) {
			// The expand or collapse bar is added first and the totals bar second. The code relies
			// on this order for the nested list's footers.
			holder.listViewInScroll.addFooterView(holder.ll_bottom);
			//第二个添加到的为计算（0、1）
			holder.listViewInScroll.addFooterView(holder.rl_bottom);
		} else {
			// With two or fewer commodities there is nothing to fold, so only the totals footer is
			// shown.
			holder.listViewInScroll.addFooterView(holder.rl_bottom);
		}
		ImageView iv_arrow = (ImageView) holder.ll_bottom.findViewById(R.id.item_bottom_iv_arrow);
		// A new listener is made on each bind, so it holds the adapter and position of the group
		// this view currently shows.
		holder.ll_bottom.setOnClickListener(new MyListener(iv_arrow,adapterList.get(groupPosition), groupPosition));
		
		//为计算添加点击事件
		holder.rl_bottom.setOnClickListener(null);
		TextView tv_calculate = (TextView)holder.rl_bottom.findViewById(R.id.item_bottom_calculate_js);
		TextView tv_name = (TextView)holder.rl_bottom.findViewById(R.id.item_bottom_calculate_num);
		TextView tv_price = (TextView)holder.rl_bottom.findViewById(R.id.item_bottom_calculate_price);
		// totalNum adds up the quantities of all commodities in the group.
		int totalNum=0;
		for (int i = 0; i <mListGoods.get(groupPosition).getCommodity().size(); i++) {
			totalNum += mListGoods.get(groupPosition).getCommodity().get(i).getNum();
		}
		double totalPrice = 0;

		for (int i = 0; i <mListGoods.get(groupPosition).getCommodity().size(); i++) {
			double num = mListGoods.get(groupPosition).getCommodity().get(i).getNum();
			// Each price string is parsed with Double.valueOf, which throws NumberFormatException
			// if the text is not numeric. Each line is price times quantity, passed through
			// StringUtil.DoubleFormat before it is added. For example, "12.5"×2 and "3"×1 add 25.0
			// and 3.0.
			totalPrice += StringUtil.DoubleFormat(Double.valueOf(mListGoods.get(groupPosition).getCommodity().get(i).getCommodityPrice())*num);

		}
		tv_name.setText("共"+totalNum+"个");
		tv_price.setText("￥"+StringUtil.DoubleFormat(totalPrice));
		tv_calculate.setOnClickListener(new TListener(groupPosition));
		return convertView;
	}

	/**
	 * Starts PayActivity for one merchant. It reacts only to clicks on the checkout text view.
	 */
	private class TListener implements View.OnClickListener{

		private int groupPosition;
		public TListener(int groupPosition) {
			super();
			this.groupPosition = groupPosition;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_bottom_calculate_js:
					Intent intent = new Intent(mContext,PayActivity.class);
					intent.putExtra("merchantId", mListGoods.get(groupPosition).getMerchantShopId());
					intent.putExtra("ifZlyd", isOrderAgain);
					mContext.startActivity(intent);
					break;
			}
		}

	}

	/**
	 * 底部展开/收起条目的点击监听
	 */
	public class MyListener implements View.OnClickListener {

		/**
		 * Handles the expand/collapse footer of one group. The footer's label text decides which
		 * way to switch, not the model's flag.
		 */
		private ChildListAdapter tAdapter; 
		private int groupPosition;
		private ImageView iv_arrow;
		public MyListener(ImageView iv,ChildListAdapter zAdapter, int groupPosition) {
			this.tAdapter = zAdapter;
			this.groupPosition = groupPosition;
			this.iv_arrow = iv;
		}

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v.findViewById(R.id.item_bottom_tv);
			// On "点击收起" the group collapses and its arrow points down. Any other label expands the
			// group, points the arrow up and sets the label to "点击收起". In both cases the model
			// flag is changed before updateStatus reads it.
			if ("点击收起".equals(tv.getText().toString().trim())) {
				tv.setText("点击展开");
				mListGoods.get(groupPosition).setExpand(false);
				tAdapter.updateStatus(mListGoods,groupPosition,mListGoods.get(groupPosition).isEditing(),mListGoods.get(groupPosition).isExpand());
				iv_arrow.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_under_the_arrow));
			} else {
				tv.setText("点击收起");
				mListGoods.get(groupPosition).setExpand(true);
				tAdapter.updateStatus(mListGoods,groupPosition,mListGoods.get(groupPosition).isEditing(),mListGoods.get(groupPosition).isExpand());
				iv_arrow.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_arrow_on));
			}
		}
	}

	/**
	 * 不允许被选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so taps are handled by the views inside the nested list.
		return false;
	}

	/**
	 * 父条目GroupView的ViewHolder
	 *
	 */
	class GroupViewHolder {
		TextView merchant_name,tv_edit;
		RoundedImageView merchant_logo;
		View divider;

	}

	/**
	 * 子条目ChildView的ViewHolder
	 *
	 */
	class ChildViewHolder {
		ListViewInScroll listViewInScroll;
		RelativeLayout ll_bottom,rl_bottom;
	}

	/**
	 * 通知子条目更新
	 * 
	 * @param groupPosition
	 */
	private void notifyChildAdapter(int groupPosition) {
		// Sends the group's editing flag to its child adapter, which shows or hides its delete
		// controls.
		ChildListAdapter tAdapter = adapterList.get(groupPosition);
		tAdapter.showDeleteView(mListGoods.get(groupPosition).isEditing());
	}

}
