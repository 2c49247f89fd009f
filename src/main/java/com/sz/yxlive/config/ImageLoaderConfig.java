/*
 * Wraps Universal Image Loader for different kinds of pictures. Each method builds a
 * DisplayImageOptions set and passes it, with the URL and the view, to the shared ImageLoader
 * singleton, which loads the image asynchronously. Every method caches in memory and on disk and
 * decodes as RGB_565, and the methods differ only in the placeholder drawable and in corner
 * rounding. The singleton must be initialised with a configuration before any of these methods is
 * called, or the library throws an IllegalStateException.
 */
package com.sz.yxlive.config;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.yxlive.R;

public class ImageLoaderConfig {
    public static void displayMerchantImage(String imageUrl, ImageView iv) {
        // The avatar drawable is shown while loading, on failure, and for a null or empty URL.
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves memory
        // but drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    public static void displayCommodityImage(String imageUrl, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    /**
     * RoundedBitmapDisplayer rounds the corners with a radius given in pixels, here 10.
     */
    public static void displayHomeShopIcon(String imageUrl, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10))//设置成圆角图片
                .build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    /**
     * Builds the same options as displayHomeShopIcon.
     */
    public static void displayGoodsIcon(String imageUrl, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10))//设置成圆角图片
                .build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }


    /**
     * A 360 px radius is at least half the side of any square image up to 720 px wide, so such an
     * image is drawn as a circle.
     */
    public static void displayOrderIcon(String imageUrl, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360))//设置成圆角图片
                .build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    /**
     * Builds the same options as displayCommodityImage, and the order of the two cache calls has
     * no effect on the result.
     */
    public static void displayHomeBanner(String imageUrl, ImageView iv) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//配置
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }
}
