package com.android.apps.repository.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.android.apps.extensions.FunctionsKt;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.library.force.action.models.ForceActionModel;
import com.apps.library.missions.MissionManager;
import com.apps.library.missions.model.MissionInfo;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Metadata;

@Metadata(d1 = {"\u0000d\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0012\u0018\u0000 A2\u00020\u0001:\u0001AB\u0005¢\u0006\u0002\u0010\u0002J\u001c\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00040\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rJ\u0006\u0010\u000e\u001a\u00020\u000fJ\u0006\u0010\u0010\u001a\u00020\rJ\u0006\u0010\u0011\u001a\u00020\rJ\u0006\u0010\u0012\u001a\u00020\rJ\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u000f0\u0014J\u0006\u0010\u0015\u001a\u00020\u000fJ\b\u0010\u0016\u001a\u0004\u0018\u00010\u000fJ\u0006\u0010\u0017\u001a\u00020\rJ\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\u0014J\u0006\u0010\u001a\u001a\u00020\u000fJ\u0006\u0010\u001b\u001a\u00020\u000fJ\u0010\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\u0006\u0010\u001e\u001a\u00020\u000fJ\u0016\u0010\u001f\u001a\u00020\u000f2\u0006\u0010 \u001a\u00020\u000f2\u0006\u0010!\u001a\u00020\u000fJ\u0006\u0010\"\u001a\u00020#J\u0010\u0010$\u001a\u0004\u0018\u00010%2\u0006\u0010\u001e\u001a\u00020\u000fJ\b\u0010&\u001a\u0004\u0018\u00010\u000fJ\f\u0010\'\u001a\b\u0012\u0004\u0012\u00020\u000f0\u0014J\f\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\u0014J\u0006\u0010*\u001a\u00020#J\u0006\u0010+\u001a\u00020\rJ\b\u0010,\u001a\u0004\u0018\u00010\u000fJ\b\u0010-\u001a\u0004\u0018\u00010\u000fJ\u0006\u0010.\u001a\u00020\u000fJ\u000e\u0010/\u001a\n\u0012\u0004\u0012\u000200\u0018\u00010\u0014J\b\u00101\u001a\u0004\u0018\u00010\u000fJ\u0010\u00102\u001a\u0004\u0018\u00010\u000f2\u0006\u00103\u001a\u00020\u000fJ\u0006\u00104\u001a\u00020\rJ\u000e\u00105\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u000fJ\u000e\u00106\u001a\u00020\r2\u0006\u00107\u001a\u00020\u000fJ\u000e\u00108\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u000fJ\u000e\u00109\u001a\u00020\r2\u0006\u0010:\u001a\u00020\u000fJ\u0016\u0010;\u001a\u00020\r2\u0006\u0010 \u001a\u00020\u000f2\u0006\u0010!\u001a\u00020\u000fJ\u000e\u0010<\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u000fJ\u0006\u0010=\u001a\u00020\rJ\n\u0010>\u001a\u0004\u0018\u00010\u0004H\u0002J\u0010\u0010?\u001a\u00020\u000f2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\u0010\u0010@\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000bH\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u0011\u0010\u0005\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007¨\u0006B"}, d2 = {"Lcom/android/apps/repository/config/ConfigRepository;", "", "()V", "_config", "Lcom/android/apps/repository/config/Config;", "config", "getConfig", "()Lcom/android/apps/repository/config/Config;", "fetchConfig", "Lio/reactivex/rxjava3/core/Flowable;", "context", "Landroid/content/Context;", "isNetworkAvailable", "", "forceUpdateTargetPackage", "", "getAdsBackFromReading", "getAdsSearch", "getCaptcha", "getCountries", "", "getDefaultCountryCode", "getEmail", "getEnableIAP", "getForceActions", "Lcom/android/library/force/action/models/ForceActionModel;", "getIAPProVersion", "getIMGHeaderLeftMenu", "getInternalAd", "Lcom/android/apps/repository/config/Config$InternalAd$DataAds;", "countryCode", "getLanguageFromSources", "location", "langCode", "getMaxHeight", "", "getMissions", "Lcom/apps/library/missions/model/MissionInfo;", "getMoreAppPublisher", "getPaypalIAPCountries", "getPaypalPrice", "", "getRateAtStartup", "getShowNewUpdate", "getSlackWebHook", "getSlackWebHookDebug", "getSourceDefault", "getSources", "Lcom/android/apps/repository/config/Config$Sources;", "getWebsite", "getZoomScript", "sources", "isForceUpdate", "isMissionEnabled", "isNewReadingView", "url", "isPaymentPaypal", "isSourceHasReadingView", "source", "isSupportSource", "isSupportedCountry", "isTesting", "parseConfigFromCached", "readConfigFromAssets", "readConfigStringFromCachedOrAssets", "Companion", "app_automation"}, mv = {1, 1, 16})
public final class ConfigRepository {
    private static final java.lang.String CONFIG = "config";
    private static final int DEFAULT_TIMEOUT = 7000;
    @org.jetbrains.annotations.Nullable()
    private static com.android.apps.repository.config.ConfigRepository INSTANCE;
    private static final java.lang.String KEY_DEFAULT = "default";
    private static final java.lang.String PREFS_KEY_CONFIG_DATA = "com.android.apps.utils.default.UIConfig.data";
    private static final java.lang.String PREFS_PREFIX = "com.android.apps.utils.default";
    private static final java.lang.String URL = "https://config.example/json/app/config.json";
    @org.jetbrains.annotations.NotNull()
    public static final com.android.apps.repository.config.ConfigRepository.Companion Companion = new Companion();
    private com.android.apps.repository.config.Config _config;
    
    private final com.android.apps.repository.config.Config parseConfigFromCached() {
        java.lang.String cached = (java.lang.String) PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(),
                PREFS_KEY_CONFIG_DATA, "");
        if (cached.length() == 0) {
            cached = null;
        }
        return cached != null ? MissionManager.INSTANCE.getGson().fromJson(cached, Config.class) : null;
    }
    
    private final java.lang.String readConfigFromAssets(android.content.Context context) {
        return FunctionsKt.readAssets(context, "config.json");
    }
    
    private final com.android.apps.repository.config.Config readConfigStringFromCachedOrAssets(android.content.Context context) {
        java.lang.String configString = (java.lang.String) PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(),
                PREFS_KEY_CONFIG_DATA, "");
        if (configString.length() == 0) {
            configString = null;
        }
        if (configString == null) {
            configString = readConfigFromAssets(context);
            PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), PREFS_KEY_CONFIG_DATA, configString);
        }
        return MissionManager.INSTANCE.getGson().fromJson(configString, Config.class);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.android.apps.repository.config.Config getConfig() {
        com.android.apps.repository.config.Config config = _config;
        if (config == null) {
            config = parseConfigFromCached();
        }
        return config == null ? Config.Companion.getEmpty() : config;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Flowable<com.android.apps.repository.config.Config> fetchConfig(@org.jetbrains.annotations.NotNull()
    final android.content.Context context, boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            return Flowable.create(new io.reactivex.rxjava3.core.FlowableOnSubscribe<Config>() {
                @Override
                public final void subscribe(FlowableEmitter<Config> emitter) {
                    Request request = com.github.kittinunf.fuel.FuelKt.httpGet(URL, null).timeout(10000);
                    final Gson gson = MissionManager.INSTANCE.getGson();
                    com.github.kittinunf.result.Result result = (com.github.kittinunf.result.Result) com.github.kittinunf.fuel.core.DeserializableKt.response(request, new ResponseDeserializable() {
                        @Override
                        public Object deserialize(Response response) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
                        }

                        @Override
                        public Object deserialize(InputStream inputStream) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
                        }

                        @Override
                        public Object deserialize(java.lang.String content) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, content);
                        }

                        @Override
                        public Object deserialize(byte[] bytes) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
                        }

                        @Override
                        public Object deserialize(Reader reader) {
                            return gson.fromJson(reader, new TypeToken<Config>() {}.getType());
                        }
                    }).getThird();
                    if (result instanceof com.github.kittinunf.result.Result.Success) {
                        emitter.onNext((Config) ((com.github.kittinunf.result.Result.Success) result).getValue());
                        emitter.onComplete();
                    } else {
                        if (!(result instanceof com.github.kittinunf.result.Result.Failure)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        emitter.onError((FuelError) ((com.github.kittinunf.result.Result.Failure) result).getError());
                    }
                }
            }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).doOnNext(new io.reactivex.rxjava3.functions.Consumer<Config>() {
                @Override
                public final void accept(Config config) {
                    Log.w("UIConfig", "Retrieved;URL=" + URL);
                }
            }).doOnNext(new io.reactivex.rxjava3.functions.Consumer<Config>() {
                @Override
                public final void accept(Config config) {
                    ConfigRepository.this._config = config;
                    SharedPreferences preferences = Preferences.INSTANCE.getDefault();
                    PreferencesExtensionsKt.put(preferences, PREFS_KEY_CONFIG_DATA, new Gson().toJson(config));
                }
            }).onErrorReturn(new Function<Throwable, Config>() {
                @Override
                public final Config apply(Throwable error) {
                    Log.d("UIConfig", "Failed to retrieved", error);
                    Config config = ConfigRepository.this.readConfigStringFromCachedOrAssets(context);
                    ConfigRepository.this._config = config;
                    return config;
                }
            });
        }
        return Flowable.fromCallable(new Callable<Config>() {
            @Override
            public final Config call() {
                Config config = ConfigRepository.this.readConfigStringFromCachedOrAssets(context);
                ConfigRepository.this._config = config;
                return config;
            }
        });
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String forceUpdateTargetPackage() {
        return getConfig().getForceUpdate().getPackageID();
    }
    
    public final boolean getAdsBackFromReading() {
        return getConfig().getAds().getBackFromReading();
    }
    
    public final boolean getAdsSearch() {
        return getConfig().getAds().getSearch();
    }
    
    public final boolean getCaptcha() {
        return getConfig().getCaptcha();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<java.lang.String> getCountries() {
        return getConfig().getCountries();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getDefaultCountryCode() {
        return getConfig().getDefaultCountryCode();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getEmail() {
        return getConfig().getEmail();
    }
    
    public final boolean getEnableIAP() {
        java.lang.Boolean enableIAP = getConfig().getEnableIAP();
        return enableIAP != null ? enableIAP.booleanValue() : false;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<com.android.library.force.action.models.ForceActionModel> getForceActions() {
        java.util.List<ForceActionModel> forceActions = getConfig().getForceActions();
        return forceActions == null ? CollectionsKt.emptyList() : forceActions;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getIAPProVersion() {
        return getConfig().getIapProVersion();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getIMGHeaderLeftMenu() {
        return getConfig().getImgHeaderLeftMenu();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.android.apps.repository.config.Config.InternalAd.DataAds getInternalAd(@org.jetbrains.annotations.NotNull()
    java.lang.String countryCode) {
        if (!getConfig().getInternalAd().getEnable()) {
            return null;
        }
        Map<java.lang.String, Config.InternalAd.DataAds> ads = getConfig().getInternalAd().getAds();
        Config.InternalAd.DataAds countryAds = ads.get(countryCode);
        return countryAds == null ? ads.get(KEY_DEFAULT) : countryAds;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getLanguageFromSources(@org.jetbrains.annotations.NotNull()
    java.lang.String location, @org.jetbrains.annotations.NotNull()
    java.lang.String langCode) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                List<java.lang.String> codes = source.getCodes();
                if (codes != null && (codes.contains(location)
                        || StringsKt.contains((CharSequence) langCode, (CharSequence) source.getLangCode(), true))) {
                    return source.getLangCode();
                }
            }
        }
        return getSourceDefault();
    }
    
    public final int getMaxHeight() {
        java.lang.Integer maxHeight = getConfig().getMaxHeight();
        return maxHeight != null ? maxHeight.intValue() : 5000;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.apps.library.missions.model.MissionInfo getMissions(@org.jetbrains.annotations.NotNull()
    java.lang.String countryCode) {
        MissionInfo info = null;
        if (isMissionEnabled(countryCode)) {
            Map<java.lang.String, MissionInfo> missions = getConfig().getMissions();
            if (missions != null) {
                MissionInfo countryInfo = missions.get(countryCode);
                info = countryInfo == null ? missions.get(KEY_DEFAULT) : countryInfo;
            }
        }
        return info;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getMoreAppPublisher() {
        return getConfig().getMoreApps();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<java.lang.String> getPaypalIAPCountries() {
        return getConfig().getPaypalIAPCountries();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<java.lang.Float> getPaypalPrice() {
        return getConfig().getPaypalIAPPrice();
    }
    
    public final int getRateAtStartup() {
        return getConfig().getRateAtStartup();
    }
    
    public final boolean getShowNewUpdate() {
        java.lang.Boolean showNewUpdate = getConfig().getShowNewUpdate();
        return showNewUpdate != null ? showNewUpdate.booleanValue() : false;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getSlackWebHook() {
        return getConfig().getSlackWebHook();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getSlackWebHookDebug() {
        return getConfig().getSlackWebHookDebug();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getSourceDefault() {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            Config.Sources defaultSource = null;
            for (Config.Sources source : sources) {
                if (source.isDefault()) {
                    defaultSource = source;
                    break;
                }
            }
            if (defaultSource != null) {
                java.lang.String langCode = defaultSource.getLangCode();
                if (langCode != null) {
                    return langCode;
                }
            }
        }
        return "en";
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.util.List<com.android.apps.repository.config.Config.Sources> getSources() {
        return getConfig().getSources();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getWebsite() {
        return getConfig().getWebsite();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getZoomScript(@org.jetbrains.annotations.NotNull()
    java.lang.String sources) {
        return (java.lang.String) getConfig().getZoomScript().get(sources);
    }
    
    public final boolean isForceUpdate() {
        return getConfig().getForceUpdate().getEnable();
    }
    
    public final boolean isMissionEnabled(@org.jetbrains.annotations.NotNull()
    java.lang.String countryCode) {
        List<java.lang.String> missionCountries = getConfig().getMissionCountries();
        return missionCountries != null && (missionCountries.contains(countryCode) || missionCountries.contains("all"));
    }
    
    public final boolean isNewReadingView(@org.jetbrains.annotations.NotNull()
    java.lang.String url) {
        // Map the site of the url to the language code of its source
        java.lang.String langCode;
        if (StringsKt.contains((CharSequence) url, (CharSequence) "https://mangakakalot.com/", false)
                || StringsKt.contains((CharSequence) url, (CharSequence) "https://manganelo.com/", false)) {
            langCode = "en";
        } else if (StringsKt.contains((CharSequence) url, (CharSequence) "https://www.nettruyen.com/", false)
                || StringsKt.contains((CharSequence) url, (CharSequence) "https://nhattruyen.com/", false)
                || StringsKt.contains((CharSequence) url, (CharSequence) "https://truyenchon.com/", false)) {
            langCode = "vi";
        } else if (StringsKt.contains((CharSequence) url, (CharSequence) "https://loveheaven.net/", false)) {
            langCode = "ja";
        } else {
            langCode = findLangCodeOfSite(url);
        }
        java.lang.String readingView = findReadingView(langCode);
        return StringsKt.equals(readingView, "v1", false) || (readingView != null && readingView.length() != 0);
    }
    
    public final boolean isPaymentPaypal(@org.jetbrains.annotations.NotNull()
    java.lang.String countryCode) {
        return getPaypalIAPCountries().contains(countryCode) || getPaypalIAPCountries().contains("all");
    }
    
    public final boolean isSourceHasReadingView(@org.jetbrains.annotations.NotNull()
    java.lang.String source) {
        java.lang.String readingView = findReadingView(source);
        return StringsKt.equals(readingView, "v1", false) || (readingView != null && readingView.length() != 0);
    }
    
    // Language code of the source whose configured site the url is on, else ""
    private java.lang.String findLangCodeOfSite(java.lang.String url) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                if (source.getSite() != null && source.getLangCode() != null && url.startsWith(source.getSite())) {
                    return source.getLangCode();
                }
            }
        }
        return "";
    }

    // Reading view of the first source whose language code matches, ignoring case
    private java.lang.String findReadingView(java.lang.String langCode) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                if (StringsKt.equals(source.getLangCode(), langCode, true)) {
                    return source.getReadingView();
                }
            }
        }
        return null;
    }
    
    public final boolean isSupportSource(@org.jetbrains.annotations.NotNull()
    java.lang.String location, @org.jetbrains.annotations.NotNull()
    java.lang.String langCode) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                List<java.lang.String> codes = source.getCodes();
                if (codes != null && (codes.contains(location)
                        || StringsKt.contains((CharSequence) langCode, (CharSequence) source.getLangCode(), true))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final boolean isSupportedCountry(@org.jetbrains.annotations.NotNull()
    java.lang.String countryCode) {
        return getCountries().contains(countryCode) || getCountries().contains("all");
    }
    
    public final boolean isTesting() {
        return getConfig().getTesting() == 4;
    }
    
    public ConfigRepository() {
        super();
    }

    @org.jetbrains.annotations.NotNull()
    public static com.android.apps.repository.config.ConfigRepository getInstance() {
        return Companion.getInstance();
    }
    
    @kotlin.Metadata(d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0006\u0010\r\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T¢\u0006\u0002\n\u0000R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000¨\u0006\u000e"}, d2 = {"Lcom/android/apps/repository/config/ConfigRepository$Companion;", "", "()V", "CONFIG", "", "DEFAULT_TIMEOUT", "", "INSTANCE", "Lcom/android/apps/repository/config/ConfigRepository;", "KEY_DEFAULT", "PREFS_KEY_CONFIG_DATA", "PREFS_PREFIX", "URL", "getInstance", "app_automation"}, mv = {1, 1, 16})
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.android.apps.repository.config.ConfigRepository getInstance() {
            ConfigRepository repository = ConfigRepository.INSTANCE;
            if (repository == null) {
                synchronized (ConfigRepository.class) {
                    repository = ConfigRepository.INSTANCE;
                    if (repository == null) {
                        repository = new ConfigRepository();
                        ConfigRepository.INSTANCE = repository;
                    }
                }
            }
            return repository;
        }
        
        private Companion() {
            super();
        }
    }
}
