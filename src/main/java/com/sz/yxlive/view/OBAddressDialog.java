/*
 * Dialog with three linked wheels for choosing a province, city and region from the CityModelNew
 * table. Provinces are the rows with level 1, and each lower wheel lists rows whose parentId is
 * the id selected above it. Choosing a province reloads the city wheel and then the region wheel
 * from the city it now selects, while choosing a city reloads only the regions. Confirm reports
 * the three names and ids to the listener, if one is set, and dismisses in either case.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.CityModelNew;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OBAddressDialog extends OBDialogCustom {

    private SDWheelAddressView city_view;
    private SDWheelAddressView pro_view;
    private SDWheelAddressView region_view;

    private List<CityModelNew> city_list = new ArrayList<CityModelNew>();
    private List<CityModelNew> pro_list = new ArrayList<CityModelNew>();
    private List<CityModelNew> region_list = new ArrayList<CityModelNew>();
    private addressSelectListener addressSelectListener;
    private Context mContext;

    public OBAddressDialog(Context context) {
        super(context);
        mContext = context;
        setTextTitle("城市选择");
        // initView needs mContext, which is set just above.
        initView();
    }

    public void setAddressSelectListener(addressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    private void initView() {

        View view_city = LayoutInflater.from(mContext).inflate(R.layout.view_address_pick, null);
        city_view = (SDWheelAddressView) view_city.findViewById(R.id.view_address_pick_city);
        pro_view = (SDWheelAddressView) view_city.findViewById(R.id.view_address_pick_pro);
        region_view = (SDWheelAddressView) view_city.findViewById(R.id.view_address_pick_region);
        initCityData();

        setCustomView(view_city);
    }

    private void initCityData() {
        pro_list = new ArrayList<>();
        city_list = new ArrayList<>();
        region_list = new ArrayList<>();

        // get(0) needs at least one level-1 row and at least one child of the first province, or
        // IndexOutOfBoundsException is thrown.
        pro_list = getCityByLevel(1);
        city_list = getCityByParentId(pro_list.get(0).getCityId());
        region_list = getCityByParentId(city_list.get(0).getCityId());

        // The wheels start on the first province's cities and on that first city's regions.
        city_view.setData(city_list);
        pro_view.setData(pro_list);
        region_view.setData(region_list);

        pro_view.setSelected("北京");

        pro_view.setOnSelectListener(new SDWheelAddressView.onSelectListener() {

            @Override
            public void onSelect(View view, CityModelNew pro) {
                int proId = pro.getCityId();
                city_list.clear();
                // The query returns a new list that replaces city_list and is handed to the wheel.
                city_list = getCityByParentId(proId);

                for (int i = 0; i < city_list.size(); i++) {
                    city_list.get(i).toString();
                }
                city_view.setData(city_list);

                region_list.clear();
                // Regions follow whatever the city wheel selects after its reload, not the city
                // chosen before.
                region_list = getCityByParentId(city_view.getSelected().getCityId());
                region_view.setData(region_list);
            }
        });

        city_view.setOnSelectListener(new SDWheelAddressView.onSelectListener() {

            @Override
            public void onSelect(View view, CityModelNew city) {

                region_list.clear();
                region_list = getCityByParentId(city.getCityId());
                region_view.setData(region_list);
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressSelectListener != null) {
                    // Names come first, then ids, each in province, city, region order.
                    addressSelectListener.onAddressSelected(
                            pro_view.getSelected().getName(),
                            city_view.getSelected().getName(),
                            region_view.getSelected().getName(),
                            pro_view.getSelected().getCityId(),
                            city_view.getSelected().getCityId(),
                            region_view.getSelected().getCityId());
                }
                dismiss();

            }
        });
    }

    // 获取地区对象列表
    private List<CityModelNew> getCityByParentId(int parentId) {

        // The id is bound as a String parameter; an id with no children yields an empty list.
        return DataSupport.where("parentId = ?", String.valueOf(parentId)).find(CityModelNew.class);
    }

    //获取初始地址选择列表
    private List<CityModelNew> getCityByLevel(int level) {
        // Level 1 is the province level used to fill the first wheel.
        return DataSupport.where("level = ?", String.valueOf(level)).find(CityModelNew.class);
    }

    public interface addressSelectListener {
        void onAddressSelected(String proName, String cityName,
                               String regionName, int proId, int cityId, int regionId);
    }
}
