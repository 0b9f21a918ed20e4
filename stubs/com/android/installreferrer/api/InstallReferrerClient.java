/*
 * The context is ignored, isReady stays false and the listener never gets OK, unlike the library's
 * client, which connects to the Play Store.
 */
package com.android.installreferrer.api;

import android.content.Context;

/** Stand-in for the install referrer client (see InstallReferrerStateListener): reports FEATURE_NOT_SUPPORTED, as on a device without the Play Store. */
public abstract class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1, OK = 0, SERVICE_UNAVAILABLE = 1,
                FEATURE_NOT_SUPPORTED = 2, DEVELOPER_ERROR = 3, PERMISSION_ERROR = 4;
        private InstallReferrerResponse() {}
    }
    public static Builder newBuilder(Context context) { return new Builder(); }
    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override public boolean isReady() { return false; }
                @Override public void startConnection(InstallReferrerStateListener l) {
                    l.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
                }
                @Override public void endConnection() {}
                @Override public ReferrerDetails getInstallReferrer() { return new ReferrerDetails(); }
            };
        }
    }
    public abstract boolean isReady();
    public abstract void startConnection(InstallReferrerStateListener listener);
    public abstract void endConnection();
    public abstract ReferrerDetails getInstallReferrer();
}
