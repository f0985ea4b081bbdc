// Stand-in for the stats service client (com.solbelor.service.api.ServiceApi). There is no stats
// server here: a click goes, like every stats event, through the EventTracker stand-in to the log.
package com.solbelor.service.api;

import com.solbelor.service.error.ServiceException;
import com.solbelor.stats.api.client.EventTracker;

public class ServiceApi {
    public static final ServiceApi statsClient = new ServiceApi();

    /** Records a click of app (kind 1: a cross-promoted app in the quit dialog) from package on device. */
    public void trackClick(String packageName, String deviceId, String app, int kind,
            String language, String country) throws ServiceException {
        EventTracker.trackEvent(packageName, deviceId, app, kind, language, country);
    }
}
