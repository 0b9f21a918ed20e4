package com.android.apps.views.activities.splashscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.extensions.ChangeLanguage
import com.android.apps.extensions.ClearCacheGlide
import com.android.apps.extensions.goStore
import com.android.apps.extensions.toast
import com.android.apps.repository.config.Config
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.utils.ads.AdmobUtils
import com.android.apps.utils.ads.FANUtils
import com.android.apps.utils.networkAvailable
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.views.activities.main.MainActivity
import com.apps.library.missions.MissionManager
import com.facebook.ads.NativeAdView
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash_screen.*
import java.util.Locale

/**
 * Splash screen that themes itself from preferences and fetches config, location and cache
 * clearing together. It then runs first-launch language setup, a forced-update check, an optional
 * captcha and ads before handing off to MainActivity.
 */
class SplashScreenActivity : AppCompatActivity() {

    /**
     * Created on first access; this and the two repositories below are shared by the steps that
     * onCreate starts.
     */
    private val preferences: SharedPreferences by lazy { Preferences.default }
    private val locationRepository: LocationRepository by lazy { LocationRepository.getInstance(this) }
    private val configRepository: ConfigRepository by lazy { ConfigRepository.getInstance() }

    /**
     * zip emits only after all three sources have each emitted, pairing them by position. The
     * cache-clear Boolean is discarded, so the caller gets only the config and the country string.
     */
    private fun buildZipFlowable(isNetworkAvailable: Boolean): Flowable<Pair<Config, String>> {
        return Flowable.zip(
            configRepository.fetchConfig(this, isNetworkAvailable),
            locationRepository.retrieveDeviceIpLocation(isNetworkAvailable),
            ClearCacheGlide.INSTANCE.clearCache(this, isNetworkAvailable),
            Function3 { config: Config, country: String, _: Boolean -> Pair(config, country) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the layout inflates with it; a stored
        // THEME of 0, or no stored value, selects the light AppTheme and anything else the dark
        // one.
        if (preferences["THEME", 0] == 0) {
            setTheme(R.style.AppTheme)
        } else {
            setTheme(R.style.DarkTheme)
        }
        setContentView(R.layout.activity_splash_screen)

        // Re-reads THEME to match the splash background to the theme chosen above.
        if (preferences["THEME", 0] == 0) {
            splash_view.setRootViewBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            splash_view.setRootViewBackgroundColor(ContextCompat.getColor(this, android.R.color.background_dark))
        }
        splash_view.setContentTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        splash_view.setImageIcon(R.mipmap.ic_launcher)


        // Runs on the main thread before the network chain below is subscribed.
        updateAndroidSecurityProvider(this)

        // The network check runs on the io scheduler and its Boolean feeds buildZipFlowable.
        // Results switch to the main thread because checkConfig shows dialogs and touches views.
        val disposable = Flowable.fromCallable(::networkAvailable)
            .subscribeOn(Schedulers.io())
            .flatMap { buildZipFlowable(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (config, countryCode) ->
                    checkConfig(config)
                    // The default false means this runs until saveSources stores true, so it runs
                    // once per install on success.
                    if (!preferences["FIRST_OPEN_APP", false]) {
                        // try to retrieve device ip
                        // else set locale by default (from Config)
                        if (countryCode.isNullOrEmpty()) {
                            // With no detected country, the location falls back to the config's
                            // default. saveSources still receives the empty string.
                            locationRepository.updateLocation(configRepository.defaultCountryCode)
                        }
                        saveSources(countryCode)
                    }
                },
                {
                    // On any error from the chain only a toast is shown and no navigation happens.
                    toast(getString(R.string.error))
                }
            )
        // Hands the subscription to ownRx instead of keeping it in a field.
        ownRx(disposable)
    }

    private fun saveSources(countryCode: String) {
        // The saved language is chosen from the config sources using the country code, with the
        // device's current language passed as well.
        ChangeLanguage.saveLang(ConfigRepository.getInstance().getLanguageFromSources(countryCode, Locale.getDefault().language))
        preferences.put("FIRST_OPEN_APP", true)
    }

    /**
     * Loads missions for the stored location first, whether or not an update is forced.
     */
    private fun checkConfig(data: Config) {
        val missions = configRepository.getMissions(locationRepository.location)
        missions?.let {
            MissionManager.data = it
        }
        // A PRO_VERSION still at its -1 default counts as non-pro. Only those users get the
        // forced-update prompt, which blocks the rest of the startup flow.
        if (data.forceUpdate.enable && preferences["PRO_VERSION", -1] == -1) {
            // Not cancelable, so the only exit is the button that opens the store and finishes
            // this activity.
            val alert = AlertDialog.Builder(this)
                .setMessage(getString(R.string.force_update))
                .setPositiveButton(getString(R.string.install_now)) { dialog, _ ->
                    goStore(data.forceUpdate.packageID)
                    dialog.dismiss()
                    finish()
                }
                .setCancelable(false)
                .create()
            alert.show()
        } else if (!configRepository.isTesting) {
            initCaptcha()
        }
    }

    private fun initCaptcha() {
        if (configRepository.captcha) {
            // closeCaptchaView is passed as the callback, so the flow continues once the captcha
            // view invokes it.
            splash_view.showCaptchaView({ closeCaptchaView() })
        } else {
            closeCaptchaView()
        }
    }

    private fun closeCaptchaView() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard using the splash view's window token before moving on.
        imm.hideSoftInputFromWindow(splash_view.windowToken, 0)
        val times = preferences["OPEN_APP_TIMES", 0]
        // Counts launches up to rateAtStartup and then stops. For example, with rateAtStartup 3
        // the stored value goes 0, 1, 2, 3 and then stays at 3.
        if (times < configRepository.rateAtStartup) {
            preferences.put("OPEN_APP_TIMES", times + 1)
        }
        this.loadAd()
    }

    private fun loadAd() {
        // Reads the same default preferences as the preferences field. Only non-pro users, with
        // PRO_VERSION at -1, get ads.
        if (Preferences.default.get("PRO_VERSION", -1) == -1) {
            // The success callback shows the interstitial, and the third (completion) callback
            // later opens the main screen. An error falls through to the native-ad fallback.
            val disposable = AdmobUtils.rxLoadInterstitial(this, getString(R.string.admob_interstitial))
                .subscribe(
                    { it.show() },
                    {
                        Log.d("AdmobAdLoadFailed", "Failed to load interstitial")
                        // This native ad is the fallback when the interstitial fails to load. If
                        // it also fails, the main screen opens directly.
                        val disposable = FANUtils.rxLoadNativeAd(this, getString(R.string.fan_native_splash))
                            .subscribe(
                                {
                                    val adView = NativeAdView.render(this, it)
                                    // Puts the rendered native ad in the splash's bottom layout
                                    // and reveals it. The skip button then destroys the ad and
                                    // continues.
                                    splash_view.replaceViewToBottomLayout(adView)
                                    splash_view.showBottomLayout()
                                    splash_view.setOnSkipButtonPressed {
                                        it.destroy()
                                        startMainActivity()
                                    }
                                },
                                {
                                    startMainActivity()
                                    Log.d("FanAdLoadFailed", "Failed to load native")
                                }
                            )
                        ownRx(disposable)
                    },
                    {
                        // Runs when the shown interstitial is closed.
                        startMainActivity()
                    }
                )
            ownRx(disposable)
        } else {
            startMainActivity()
        }
    }

    /** Start main activity */
    fun startMainActivity() {
        // Stores REFRESH_LAYOUT as false before the main screen starts.
        preferences.put("REFRESH_LAYOUT", false)
        val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
        // Forwards the launch URI only for ACTION_VIEW intents that carry data. This activity's
        // own intent data is cleared afterwards either way.
        if (getIntent().action == Intent.ACTION_VIEW) {
            if (getIntent().data != null) intent.data = getIntent().data
        }
        getIntent().data = null
        startActivity(intent)
        finish()
    }

    private fun updateAndroidSecurityProvider(callingActivity: Activity) {
        try {
            // Asks Play services to update the security provider. On failure the activity still
            // continues.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
            // Show dialog to allow users to install, update, or otherwise enable Google Play services.
            GooglePlayServicesUtil.getErrorDialog(
                e.connectionStatusCode, callingActivity, 0
            )?.show()
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.d(
                "SecurityException",
                "Google Play Services not available."
            )
        }
    }

    /**
     * Only on API 21 to 25 with a non-null configuration is the saved locale applied to the
     * override configuration before the framework uses it.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
            && overrideConfiguration != null
        ) {
            ChangeLanguage.setLocaleAPIBove23(overrideConfiguration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources resolve in the saved language.
        super.attachBaseContext(ChangeLanguage.getLocaleContext(newBase))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // On API 21 to 25 this calls the override above with the new base's configuration, so
            // the locale is applied there as well.
            applyOverrideConfiguration(newBase.resources.configuration)
        }
    }
}
