/*
 * Supplies the option menu entries and order-type tabs by reading them from the local store
 * through findAll. When the store has none, it falls back to built-in lists.
 */
package com.sz.yxlive.config;

import com.sz.yxlive.bean.OptionModel;
import com.sz.yxlive.bean.OrderTypeModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfig {
    private static int curPosition = -1;
    private static List<OptionModel> default_option_list;
    private static List<OrderTypeModel> default_order_list;

    /**
     * Each call queries the store again and overwrites the static field, so the result is whatever
     * findAll returned. Twelve defaults, with ids "1" to "12" in display order, are built only
     * when that result is null or empty. The defaults are not saved, so the next call queries the
     * store again.
     */
    public static List<OptionModel> getDefault_option_list() {
        default_option_list = OptionModel.findAll(OptionModel.class);
        if (default_option_list == null || default_option_list.isEmpty()) {
            default_option_list = new ArrayList<>();
            default_option_list.add(new OptionModel("钱包", "", "1"));
            default_option_list.add(new OptionModel("我的地址", "", "2"));
            default_option_list.add(new OptionModel("我的评价", "", "3"));
            default_option_list.add(new OptionModel("邀请有理", "", "4"));
            default_option_list.add(new OptionModel("我的收藏", "", "5"));
            default_option_list.add(new OptionModel("成长轨迹", "", "6"));
            default_option_list.add(new OptionModel("我的消息", "", "7"));
            default_option_list.add(new OptionModel("实名认证", "", "8"));
            default_option_list.add(new OptionModel("消费明细", "", "9"));
            default_option_list.add(new OptionModel("我的用户", "", "10"));
            default_option_list.add(new OptionModel("商家入驻", "", "11"));
            default_option_list.add(new OptionModel("常见问题", "", "12"));
        }
        return default_option_list;
    }

    /**
     * The five fallback entries are not in id order: the ids run 3, 2, 4, 5, 1, so the all-orders
     * entry with id "1" comes last.
     */
    public static List<OrderTypeModel> getDefault_order_list() {
        default_order_list = OrderTypeModel.findAll(OrderTypeModel.class);
        if (default_order_list == null || default_order_list.isEmpty()) {
            default_order_list = new ArrayList<>();
            default_order_list.add(new OrderTypeModel("待收货", "", "3"));
            default_order_list.add(new OrderTypeModel("已付款", "", "2"));
            default_order_list.add(new OrderTypeModel("已完成", "", "4"));
            default_order_list.add(new OrderTypeModel("已关闭", "", "5"));
            default_order_list.add(new OrderTypeModel("全部订单", "", "1"));
        }
        return default_order_list;
    }
}
