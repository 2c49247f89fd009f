/*
 * Shows the goods of one shopping-cart group as list rows, collapsed to the first two items unless
 * expanded, and lets the user raise, lower or delete an item through cart requests to the server.
 * orign_data keeps the whole group, while data is the visible list, often a two-item sublist view
 * of it. Click handlers read the item from the view tag and call the cart API; on a successful
 * response they change the local data, refresh the rows and report the change to the owner through
 * updateDataListener with the group position. The owner toggles editing and expansion through
 * updateStatus, showAll, hide and showDeleteView.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.CommodityModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopCartModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.network.UserApi;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.OBDialogProgress;
import com.sz.yxlive.view.RoundedImageView.RoundedImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChildListAdapter extends BaseAdapter {
    private List<CommodityModel> data = null;
    /**
     * Full item list of the group, used to find an item's index and to rebuild the visible list
     * after a delete; only the constructor sets it, and showAll and updateStatus do not replace
     * it.
     */
    private List<CommodityModel> orign_data = null;
    private boolean isExpand = false;
    private Context mContext;
    /**
     * Told about every successful quantity change and deletion, with the group position given at
     * construction.
     */
    private updateDataListener zListener;
    private int groupPosition;
    /**
     * Sent as the ifZlyd parameter of every quantity update; set through setOrderAgainCount.
     */
    private int isOrderAgain = 0;
    private OBDialogProgress mProgress;

    public ChildListAdapter(List<CommodityModel> data, Context mContext, updateDataListener zListener, int groupPosition) {
        this.data = data;
        this.orign_data = data;
        if (!isExpand) {
            // isExpand is always false at this point, so a group of more than two items always
            // starts collapsed; with five items getCount returns 2 while orign_data still holds 5.
            if (this.data.size() > 2)
                this.data = data.subList(0, 2);
        }
        this.mContext = mContext;
        this.zListener = zListener;
        this.groupPosition = groupPosition;
        mProgress = new OBDialogProgress(mContext);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setOrderAgainCount(int againCount){
        this.isOrderAgain = againCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyHolder viewHolder = null;
        // Row views are inflated once and their child views cached in a MyHolder tag, so a
        // recycled convertView reuses that holder.
        if (convertView == null) {
            viewHolder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commodity_list, null, false);
            viewHolder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
            viewHolder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
            viewHolder.rlEditStatus = (RelativeLayout) convertView.findViewById(R.id.rlEditStatus);
            viewHolder.llGoodInfo = (LinearLayout) convertView.findViewById(R.id.llGoodInfo);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.ivAdd);
            viewHolder.ivReduce = (ImageView) convertView.findViewById(R.id.ivReduce);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            viewHolder.tvNum2 = (EditText) convertView.findViewById(R.id.tvNum2);
            viewHolder.iv_goods = (RoundedImageView) convertView.findViewById(R.id.ivGoods);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.item_commodity_list_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) convertView.getTag();
        }
        CommodityModel goods = data.get(position);
        boolean isEditing = goods.isEditing();
        String num = String.valueOf(goods.getNum());
        String goodName = goods.getCommodityName();
        viewHolder.tv_price.setText("￥"+data.get(position).getCommodityPrice());
        viewHolder.tvChild.setText(goodName);
        viewHolder.tvNum.setText("X " + num+"("+data.get(position).getMerchantCompany()+")");
        viewHolder.tvNum2.setText(num);
        // The count field is display-only; quantity changes go through the add and reduce buttons.
        viewHolder.tvNum2.setEnabled(false);


        ImageLoaderConfig.displayCommodityImage(data.get(position).getCommodityImageKey(), viewHolder.iv_goods);
        // The item is stored as the tag of each button on every bind, so a recycled row's buttons
        // act on the item now shown, not the one the row held before.
        viewHolder.ivAdd.setTag(goods);
        viewHolder.ivReduce.setTag(goods);
        viewHolder.tvDel.setTag(goods);
        // Editing mode hides the goods info block and shows the edit block instead.
        if (isEditing) {
            viewHolder.llGoodInfo.setVisibility(View.GONE);
            viewHolder.rlEditStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llGoodInfo.setVisibility(View.VISIBLE);
            viewHolder.rlEditStatus.setVisibility(View.GONE);
        }

        viewHolder.tvDel.setOnClickListener(listener);
        viewHolder.ivAdd.setOnClickListener(listener);
        viewHolder.ivReduce.setOnClickListener(listener);
        return convertView;
    }

    class MyHolder {
        TextView tvChild, tvNum, tvDel, tvGoodsParam;

        ImageView ivAdd, ivReduce;
        EditText tvNum2;
        LinearLayout llGoodInfo;
        RelativeLayout rlEditStatus;
        RoundedImageView iv_goods;
        TextView tv_price;

    }

    /**
     * Shows the whole group taken from the caller's list, puts every item in the given editing
     * state, and refreshes.
     */
    public void showAll(List<ShopCartModel> mListGoods, int groupPosition, boolean isEditting) {
        this.data = mListGoods.get(groupPosition).getCommodity();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setEditing(isEditting);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first two rows of the current visible list and applies the editing state to
     * them.
     */
    public void hide(List<ShopCartModel> mListGoods, int groupPosition, boolean isEditting) {
        this.data = this.data.subList(0, 2);
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setEditing(isEditting);
        }
        notifyDataSetChanged();
    }

    //显示删除按钮，隐藏商品信息
    public void updateStatus(List<ShopCartModel> mListGoods, int groupPosition, boolean isEditting, boolean isExpand) {
        // Replaces the visible list with the group's items from the caller's list, cut to two when
        // not expanded, then applies the editing state to each shown item; items beyond the first
        // two keep their old flag.
        this.isExpand = isExpand;
        this.data = mListGoods.get(groupPosition).getCommodity();
        if (!isExpand) {
            if (this.data.size() > 2)
                this.data = data.subList(0, 2);
        }
        for (CommodityModel model : data) {
            model.setEditing(isEditting);
        }
        notifyDataSetChanged();
    }

    //显示删除按钮，隐藏商品信息
    public void showDeleteView(boolean isEditing) {
        // Only the visible rows change; in a collapsed group the hidden items keep their editing
        // flag.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setEditing(isEditing);
        }
        notifyDataSetChanged();
    }

    private void deleteGoods(final CommodityModel goods){
        // Removes one cart line identified by its order info and order detail ids; an error
        // response leaves the list as it was.
        String url = "personal/shoppingCart/delete";
        Map<String,String> map = new HashMap<>();
        map.put("orderInfoId",""+goods.getOrderInfoId());
        map.put("orderDetailId",""+goods.getOrderDetailId());
        api.requestData(new RequestMode(url,map, 200), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A single visible row means this delete empties what is shown, so isEmpty is
                // true. Both calls pass -1 as num to mark a removal. They also run before the
                // removal, so indexOf still finds the item in the whole group, even if it was
                // collapsed meanwhile.
                if (data.size() == 1){
                    zListener.update(groupPosition, orign_data.indexOf(goods), -1, true,isExpand);
                }else{
                    zListener.update(groupPosition, orign_data.indexOf(goods), -1, false,isExpand);
                }

                // data is reset from orign_data because a sublist view becomes undefined once its
                // backing list is structurally changed.
                orign_data.remove(goods);
                data=orign_data;
                // After a delete the group is always shown collapsed to at most two rows, whatever
                // isExpand holds, and all shown rows stay in editing mode; deleting from four
                // items, for example, leaves three, of which two are shown.
                if (data.size() >= 2){

                    data=data.subList(0,2);
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setEditing(true);
                    }
                }else{
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setEditing(true);
                    }
                }
                //刷新删除完后的li
                ChildListAdapter.this.notifyDataSetChanged();
            }
        });
    }
    private UserApi api = new UserApi();
    /**
     * Shared by all rows: the tag on the clicked view gives the item, add maps to type 0 of
     * updateGoodsNum and reduce maps to type 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.tvDel:
                    CommodityModel goods3 = (CommodityModel) view.getTag();
                    deleteGoods(goods3);
                    break;
                case R.id.ivAdd:
                    CommodityModel goods1 = (CommodityModel) view.getTag();
                    updateGoodsNum(0, goods1);
                    break;
                case R.id.ivReduce:
                    CommodityModel goods2 = (CommodityModel) view.getTag();
                    updateGoodsNum(1, goods2);
                    break;
            }

        }
    };

    private void updateGoodsNum(final int type, final CommodityModel goods) {
        // A count of one cannot be reduced, so the user gets a toast and no request is made.
        if(goods.getNum()==1 && type==1){
            ToastUtil.showToastWithoutContext("不能再减了");
        }else {
            // The progress dialog is dismissed in both the error and the success callback.
            mProgress.showCenter();
            Map<String,String> map = new HashMap<>();
            map.put("commodityId",""+goods.getCommodityId());
            map.put("merchantShopId",goods.getMerchantShopId());
            // Type 0 sends "add" and any other value sends "minus"; the local count moves by one
            // only after a successful response.
            if(type == 0){
                map.put("type","add");
            }else{
                map.put("type","minus");
            }
            map.put("ifZlyd",""+isOrderAgain);
            RequestMode model = new RequestMode("personal/shoppingCart/update",map, 100);
            if( goods.getNum()>1 || type==0 ) {
                api.requestData(model, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    mProgress.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    mProgress.dismiss();
                    // The position is looked up again when the response arrives, in the whole group,
                    // because data may have been re-sliced (collapsed) while the request was in
                    // flight.
                    int position = orign_data.indexOf(goods);
                    if (type == 0) {
                    orign_data.get(position).setNum(orign_data.get(position).getNum() + 1);
                    } else {
                    orign_data.get(position).setNum(orign_data.get(position).getNum() - 1);
                    }
                    ChildListAdapter.this.notifyDataSetChanged();
                    // The listener gets the item's new count and its index in the whole group,
                    // with isEmpty always false for quantity changes.
                    zListener.update(groupPosition, position, orign_data.get(position).getNum(), false,isExpand);
                    }
                });
            }
        }
    }

    /**
     * 返回 CommodityModel
     */
    public List<CommodityModel> getData() {
        // Returns the visible list, so in a collapsed group it holds at most the first two items.
        return data;
    }

    public interface updateDataListener {
        /**
         * childPosition is the item's index in the full group list; num is the new count after a
         * quantity change and -1 after a deletion, and for a deletion isEmpty tells whether it
         * left no visible row.
         */
        void update(int groupPosition, int childPosition, int num, boolean isEmpty, boolean isExpand);
    }
}
