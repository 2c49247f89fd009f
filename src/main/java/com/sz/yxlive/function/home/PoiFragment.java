/*
 * Lists POIs in a fragment and returns the tapped one to the host activity. The adapter is created
 * in initView over the fragment's own poi_list, and updatePoiList swaps in new rows from outside.
 * Tapping a row sets result code 100 on the activity with the POI name and its latitude and
 * longitude as strings, then finishes the activity.
 */
package com.sz.yxlive.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.function.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private TextView tv_emtpy;

    private CommonRecyclerAdapter<PoiInfo> adapter = null;

    private List<PoiInfo> poi_list = new ArrayList<>();


    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_poi;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_emtpy = (TextView) view.findViewById(R.id.frag_poi_empty);

        recyclerView = (XRecyclerView) view.findViewById(R.id.frag_poi_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // updatePoiList ignores calls until this line has created the adapter.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonRecyclerAdapter<PoiInfo>(getContext(), R.layout.item_poi_list, poi_list) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final PoiInfo item, int position) {
                // Null entries render nothing and get no click handler.
                if (item != null) {
                    helper.setText(R.id.item_poi_list_address, item.name);
                    helper.setText(R.id.item_poi_list_detail_address, item.address.toString());
                    // Row 0 shows the current-address marker in place of its detail line, and all
                    // other rows show the detail line.
                    if (position == 0) {
                        helper.setVisible(R.id.item_poi_list_cur_address, true);
                        helper.setVisible(R.id.item_poi_list_detail_address, false);
                    } else {
                        helper.setVisible(R.id.item_poi_list_cur_address, false);
                        helper.setVisible(R.id.item_poi_list_detail_address, true);
                    }

                    helper.setOnClickListener(R.id.item_poi_list_rootview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("address", item.name);
                            intent.putExtra("lat", String.valueOf(item.location.latitude));
                            intent.putExtra("lng", String.valueOf(item.location.longitude));
                            // The result is set on the hosting activity, which then finishes so
                            // its caller receives the "address", "lat" and "lng" extras.
                            getActivity().setResult(100, intent);
                            getActivity().finish();
                        }
                    });
                }
            }
        };

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void updatePoiList(List<PoiInfo> poi_list){
        // Calls made before initView are dropped rather than queued, since poi_list itself is not
        // updated here.
        if(adapter != null){
            adapter.replaceAll(poi_list);
        }
    }
}
