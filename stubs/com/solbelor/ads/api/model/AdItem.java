// Stand-in for the ad service's item model (com.solbelor.ads.api.model.AdItem): one
// cross-promoted app as the ad list gives it.
package com.solbelor.ads.api.model;

public class AdItem {
    public String appName;
    public String description;
    public String imageUrl;
    public String link;
    public String backupLink;
}
