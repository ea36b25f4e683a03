/*
 * Builds the app-agent header that RestManager sends with every call; the order of the add calls
 * sets the order of the parts in the text.
 */
package com.drabeza.rest.agent;

import android.content.Context;

import com.drabeza.rest.agent.header.AppAgentHeader;
import com.drabeza.util.AppUtils;

public class AppAgentHeaderFactory {

    /**
     * App version, device model and Android version, e.g. "1.0; LGE Nexus 5; Android 23".
     */
    public static AppAgentHeader createHeader(Context context) {
        AppAgentHeader header = new AppAgentHeader();
        header.add(AppUtils.getAppVersionName(context));
        header.add(AppUtils.getDeviceModel());
        header.add(AppUtils.getAndroidVersion());
        return header;
    }
}
