// Stand-in for the banner-ad library's banner entry (com.solbelor.bannerad.BannerInfo): an ad
// item and its downloaded image.
package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.ads.api.model.AdItem;

public class BannerInfo {
    public AdItem info;
    public Bitmap bitmap;
}
