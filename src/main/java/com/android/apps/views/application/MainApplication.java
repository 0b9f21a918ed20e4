package com.android.apps.views.application;

import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import com.android.apps.R;
import com.android.apps.realm.RealmDB;
import com.android.apps.utils.prefs.Preferences;
import com.apps.library.auto.notification.library.AutoNotificationManager;
import com.apps.library.missions.MissionManager;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import io.sentry.android.core.SentryAndroid;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Instance of the Application class.
 */
public final class MainApplication extends MultiDexApplication {
        
        private final void filterSentry() {
                SentryAndroid.init(this, SentryOptionsConfigurator.INSTANCE);
        }
        
        private final void initAppFlyer() {
                String devKey = getString(R.string.appflyer_developer_key);
                // AppsFlyer is only started when a developer key is configured
                if (devKey.length() == 0) {
                        return;
                }
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                        @Override
                        public void onAppOpenAttribution(Map<String, String> attributionData) {
                                for (String attrName : attributionData.keySet()) {
                                        Log.d("AppsFlyer_5.4.3", "attribute: " + attrName + " = " + attributionData.get(attrName));
                                }
                        }
                        
                        @Override
                        public void onAttributionFailure(String errorMessage) {
                                Log.d("AppsFlyer_5.4.3", "error onAttributionFailure : " + errorMessage);
                        }
                        
                        @Override
                        public void onConversionDataFail(String errorMessage) {
                                Log.d("AppsFlyer_5.4.3", "error getting conversion data: " + errorMessage);
                        }
                        
                        @Override
                        public void onConversionDataSuccess(Map<String, Object> conversionData) {
                                for (String attrName : conversionData.keySet()) {
                                        Log.d("AppsFlyer_5.4.3", "attribute: " + attrName + " = " + conversionData.get(attrName));
                                }
                        }
                };
                AppsFlyerLib.getInstance().init(devKey, conversionListener, this);
                AppsFlyerLib.getInstance().startTracking(this);
        }
        
        private final void initFanAd() {
                AudienceNetworkAds.initialize(this);
                AdSettings.addTestDevices(Collections.singletonList(""));
                RequestConfiguration.Builder requestConfigurationBuilder = new RequestConfiguration.Builder();
                requestConfigurationBuilder.setTestDeviceIds(Collections.singletonList("4395C735BA47713760144E51A5F10295"));
                MobileAds.setRequestConfiguration(requestConfigurationBuilder.build());
        }
        
        private final void initRealm() {
                RealmDB.INSTANCE.init(this);
                RealmDB.INSTANCE.initRealmDownload(this);
        }
        
        private final void initRxErrorHandler() {
                RxJavaPlugins.setErrorHandler(RxErrorHandler.INSTANCE);
        }
        
        private final void initializeHelper() {
                Preferences.INSTANCE.inject(getApplicationContext());
        }
        
        @Override
        public void onCreate() {
                super.onCreate();
                MissionManager.INSTANCE.init(this);
                initializeHelper();
                initRealm();
                MultiDex.install(this);
                initAppFlyer();
                AutoNotificationManager.INSTANCE.init(this);
                initFanAd();
                initRxErrorHandler();
                filterSentry();
                Configuration configuration = new Configuration.Builder()
                                .setExecutor(Executors.newFixedThreadPool(1))
                                .build();
                WorkManager.initialize(this, configuration);
        }
}
