/*
 * Every getter gives null, zero or false, where the library returns Play Store values.
 */
package com.android.installreferrer.api;

/** Stand-in for the install referrer details (see InstallReferrerStateListener). */
public class ReferrerDetails {
    public String getInstallReferrer() { return null; }
    public long getReferrerClickTimestampSeconds() { return 0; }
    public long getInstallBeginTimestampSeconds() { return 0; }
    public long getReferrerClickTimestampServerSeconds() { return 0; }
    public long getInstallBeginTimestampServerSeconds() { return 0; }
    public String getInstallVersion() { return null; }
    public boolean getGooglePlayInstantParam() { return false; }
}
