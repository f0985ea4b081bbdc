// Stand-in for the banner-ad library's store check (com.solbelor.bannerad.market.AppStoreChecker):
// an app built for the Amazon store carries "amazon" in its package name.
package com.solbelor.bannerad.market;

public class AppStoreChecker {
    public static boolean isAmazonApp(String packageName) {
        return packageName.toLowerCase().contains("amazon");
    }
}
