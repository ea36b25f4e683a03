// Stand-in for the Crashlytics SDK's CrashlyticsCore: the user's id and name go nowhere.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public void setUserIdentifier(String identifier) {
    }

    public void setUserName(String name) {
    }
}
