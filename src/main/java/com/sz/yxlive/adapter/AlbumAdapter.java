/*
 * Builds the pages of a swipeable image album from a list of image paths, with one ImageView per
 * page loaded through the shared image loader; tapping any page closes the hosting activity.
 */
package com.sz.yxlive.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.sz.yxlive.config.ImageLoaderConfig;

import java.util.List;

public class AlbumAdapter extends BasePagerAdapter<String> {

    private Activity tActivity;

    public AlbumAdapter(List<String> listModel, Activity activity) {
        super(listModel, activity);
        this.tActivity = activity;
    }

    @Override
    public View getView(View view, int position) {
        // A fresh ImageView is created on every call, and the view argument is ignored.
        ImageView image = new ImageView(tActivity);

        final String path = getItem(position);
        ImageLoaderConfig.displayMerchantImage(path,image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tActivity.finish();
            }
        });

        return image;
    }

}
