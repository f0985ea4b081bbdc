// Stand-in for the banner-ad library's manager (com.solbelor.bannerad.BannerManager). There is no
// ad server here, so the ad list is empty and no banner is fetched or shown.
package com.solbelor.bannerad;

import android.app.Activity;

import com.solbelor.ads.api.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class BannerManager {
    /** The cross-promotion ads on offer: none without an ad server. */
    public static List<AdItem> getBannerItems() {
        return new ArrayList<AdItem>();
    }

    /** Fetches a banner for the activity: there is none to fetch. */
    public static void prepare(Activity activity) {
    }

    /** Shows the prepared banner on the activity: none was prepared. */
    public static void show(Activity activity) {
    }
}
