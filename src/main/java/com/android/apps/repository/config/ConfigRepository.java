package com.android.apps.repository.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.android.apps.extensions.FunctionsKt;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.library.force.action.models.ForceActionModel;
import com.apps.library.missions.MissionManager;
import com.apps.library.missions.model.MissionInfo;
import com.github.kittinunf.fuel.FuelKt;
import com.github.kittinunf.fuel.core.DeserializableKt;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.github.kittinunf.result.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

public final class ConfigRepository {
    private static final String CONFIG = "config";
    private static final int DEFAULT_TIMEOUT = 7000;
    @Nullable
    private static ConfigRepository INSTANCE;
    private static final String KEY_DEFAULT = "default";
    private static final String PREFS_KEY_CONFIG_DATA = "com.android.apps.utils.default.UIConfig.data";
    private static final String PREFS_PREFIX = "com.android.apps.utils.default";
    private static final String URL = "https://config.example/json/app/config.json";
    @NotNull
    public static final ConfigRepository.Companion Companion = new Companion();
    private Config _config;
    
    private final Config parseConfigFromCached() {
        String cached = PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(),
                PREFS_KEY_CONFIG_DATA, "");
        if (cached.length() == 0) {
            cached = null;
        }
        return cached != null ? MissionManager.INSTANCE.getGson().fromJson(cached, Config.class) : null;
    }
    
    private final String readConfigFromAssets(Context context) {
        return FunctionsKt.readAssets(context, "config.json");
    }
    
    private final Config readConfigStringFromCachedOrAssets(Context context) {
        String configString = PreferencesExtensionsKt.get(Preferences.INSTANCE.getDefault(),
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
    
    @NotNull
    public final Config getConfig() {
        Config config = _config;
        if (config == null) {
            config = parseConfigFromCached();
        }
        return config == null ? Config.Companion.getEmpty() : config;
    }
    
    @NotNull
    public final Flowable<Config> fetchConfig(@NotNull
    final Context context, boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            return Flowable.create(new FlowableOnSubscribe<Config>() {
                @Override
                public final void subscribe(FlowableEmitter<Config> emitter) {
                    Request request = FuelKt.httpGet(URL, null).timeout(10000);
                    final Gson gson = MissionManager.INSTANCE.getGson();
                    Result result = (Result) DeserializableKt.response(request, new ResponseDeserializable() {
                        @Override
                        public Object deserialize(Response response) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, response);
                        }

                        @Override
                        public Object deserialize(InputStream inputStream) {
                            return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
                        }

                        @Override
                        public Object deserialize(String content) {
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
                    if (result instanceof Result.Success) {
                        emitter.onNext((Config) ((Result.Success) result).getValue());
                        emitter.onComplete();
                    } else {
                        if (!(result instanceof Result.Failure)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        emitter.onError((FuelError) ((Result.Failure) result).getError());
                    }
                }
            }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).doOnNext(new Consumer<Config>() {
                @Override
                public final void accept(Config config) {
                    Log.w("UIConfig", "Retrieved;URL=" + URL);
                }
            }).doOnNext(new Consumer<Config>() {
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
    
    @NotNull
    public final String forceUpdateTargetPackage() {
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
    
    @NotNull
    public final List<String> getCountries() {
        return getConfig().getCountries();
    }
    
    @NotNull
    public final String getDefaultCountryCode() {
        return getConfig().getDefaultCountryCode();
    }
    
    @Nullable
    public final String getEmail() {
        return getConfig().getEmail();
    }
    
    public final boolean getEnableIAP() {
        Boolean enableIAP = getConfig().getEnableIAP();
        return enableIAP != null ? enableIAP.booleanValue() : false;
    }
    
    @NotNull
    public final List<ForceActionModel> getForceActions() {
        List<ForceActionModel> forceActions = getConfig().getForceActions();
        return forceActions == null ? Collections.emptyList() : forceActions;
    }
    
    @NotNull
    public final String getIAPProVersion() {
        return getConfig().getIapProVersion();
    }
    
    @NotNull
    public final String getIMGHeaderLeftMenu() {
        return getConfig().getImgHeaderLeftMenu();
    }
    
    @Nullable
    public final Config.InternalAd.DataAds getInternalAd(@NotNull
    String countryCode) {
        if (!getConfig().getInternalAd().getEnable()) {
            return null;
        }
        Map<String, Config.InternalAd.DataAds> ads = getConfig().getInternalAd().getAds();
        Config.InternalAd.DataAds countryAds = ads.get(countryCode);
        return countryAds == null ? ads.get(KEY_DEFAULT) : countryAds;
    }
    
    @NotNull
    public final String getLanguageFromSources(@NotNull
    String location, @NotNull
    String langCode) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                List<String> codes = source.getCodes();
                if (codes != null && (codes.contains(location)
                        || StringsKt.contains(langCode, source.getLangCode(), true))) {
                    return source.getLangCode();
                }
            }
        }
        return getSourceDefault();
    }
    
    public final int getMaxHeight() {
        Integer maxHeight = getConfig().getMaxHeight();
        return maxHeight != null ? maxHeight.intValue() : 5000;
    }
    
    @Nullable
    public final MissionInfo getMissions(@NotNull
    String countryCode) {
        MissionInfo info = null;
        if (isMissionEnabled(countryCode)) {
            Map<String, MissionInfo> missions = getConfig().getMissions();
            if (missions != null) {
                MissionInfo countryInfo = missions.get(countryCode);
                info = countryInfo == null ? missions.get(KEY_DEFAULT) : countryInfo;
            }
        }
        return info;
    }
    
    @NotNull
    public final String getMoreAppPublisher() {
        return getConfig().getMoreApps();
    }
    
    @NotNull
    public final List<String> getPaypalIAPCountries() {
        return getConfig().getPaypalIAPCountries();
    }
    
    @NotNull
    public final List<Float> getPaypalPrice() {
        return getConfig().getPaypalIAPPrice();
    }
    
    public final int getRateAtStartup() {
        return getConfig().getRateAtStartup();
    }
    
    public final boolean getShowNewUpdate() {
        Boolean showNewUpdate = getConfig().getShowNewUpdate();
        return showNewUpdate != null ? showNewUpdate.booleanValue() : false;
    }
    
    @Nullable
    public final String getSlackWebHook() {
        return getConfig().getSlackWebHook();
    }
    
    @Nullable
    public final String getSlackWebHookDebug() {
        return getConfig().getSlackWebHookDebug();
    }
    
    @NotNull
    public final String getSourceDefault() {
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
                String langCode = defaultSource.getLangCode();
                if (langCode != null) {
                    return langCode;
                }
            }
        }
        return "en";
    }
    
    @Nullable
    public final List<Config.Sources> getSources() {
        return getConfig().getSources();
    }
    
    @Nullable
    public final String getWebsite() {
        return getConfig().getWebsite();
    }
    
    @Nullable
    public final String getZoomScript(@NotNull
    String sources) {
        return getConfig().getZoomScript().get(sources);
    }
    
    public final boolean isForceUpdate() {
        return getConfig().getForceUpdate().getEnable();
    }
    
    public final boolean isMissionEnabled(@NotNull
    String countryCode) {
        List<String> missionCountries = getConfig().getMissionCountries();
        return missionCountries != null && (missionCountries.contains(countryCode) || missionCountries.contains("all"));
    }
    
    public final boolean isNewReadingView(@NotNull
    String url) {
        // Map the site of the url to the language code of its source
        String langCode;
        if (url.contains("https://mangakakalot.com/")
                || url.contains("https://manganelo.com/")) {
            langCode = "en";
        } else if (url.contains("https://www.nettruyen.com/")
                || url.contains("https://nhattruyen.com/")
                || url.contains("https://truyenchon.com/")) {
            langCode = "vi";
        } else if (url.contains("https://loveheaven.net/")) {
            langCode = "ja";
        } else {
            langCode = findLangCodeOfSite(url);
        }
        String readingView = findReadingView(langCode);
        return "v1".equals(readingView) || (readingView != null && readingView.length() != 0);
    }
    
    public final boolean isPaymentPaypal(@NotNull
    String countryCode) {
        return getPaypalIAPCountries().contains(countryCode) || getPaypalIAPCountries().contains("all");
    }
    
    public final boolean isSourceHasReadingView(@NotNull
    String source) {
        String readingView = findReadingView(source);
        return "v1".equals(readingView) || (readingView != null && readingView.length() != 0);
    }
    
    // Language code of the source whose configured site the url is on, else ""
    private String findLangCodeOfSite(String url) {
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
    private String findReadingView(String langCode) {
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
    
    public final boolean isSupportSource(@NotNull
    String location, @NotNull
    String langCode) {
        List<Config.Sources> sources = getConfig().getSources();
        if (sources != null) {
            for (Config.Sources source : sources) {
                List<String> codes = source.getCodes();
                if (codes != null && (codes.contains(location)
                        || StringsKt.contains(langCode, source.getLangCode(), true))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final boolean isSupportedCountry(@NotNull
    String countryCode) {
        return getCountries().contains(countryCode) || getCountries().contains("all");
    }
    
    public final boolean isTesting() {
        return getConfig().getTesting() == 4;
    }
    
    @NotNull
    public static ConfigRepository getInstance() {
        return Companion.getInstance();
    }
    
    public static final class Companion {
        
        @NotNull
        public final ConfigRepository getInstance() {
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
        }
    }
}
