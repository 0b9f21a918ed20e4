package com.android.installreferrer.api;

/** Stand-in for com.android.installreferrer:installreferrer, which no reachable registry serves (AppsFlyer 5.4.3 needs it). */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);
    void onInstallReferrerServiceDisconnected();
}
