/*
 * Shows one chapter of a story in a WebView. It reads the story URL and chapter number from the
 * launching Intent. If a folder of saved images exists for that chapter, it renders them through
 * an asset HTML template; otherwise it loads the chapter's page link, which it looks up in Realm.
 * A 25 ms timer fills the progress bar, and after a 2-second delay the page, the chapter buttons
 * and a native ad slot are shown. A shared seconds counter, ticked by a Handler, decides whether
 * an ad is shown on back press, and onDestroy closes Realm, stops the counter and resets it.
 */
package com.android.apps.views.activities.reading

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.extensions.getPx
import com.android.apps.extensions.FunctionsKt
import com.android.apps.extensions.toast
import com.android.apps.model.ROOT_PATH
import com.android.apps.realm.RealmDBKt
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.ads.FANUtils
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.views.activities.BaseActivity
import com.android.apps.views.fragments.bottomsheet.BottomSheetChapter
import com.android.apps.views.fragments.dialogfragment.DialogInputChapter
import com.apps.library.auto.notification.library.AutoNotificationManager
import com.bumptech.glide.Glide
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_reading.*
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class ReadingActivity : BaseActivity() {

    /**
     * Progress-bar timer subscription; loadingData disposes any previous one before replacing it,
     * and onDestroy disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Read only by the delayed reveal in loadContentStory: while true, the prev/next chapter
     * buttons keep whatever visibility they already had.
     */
    var failLoading = false
    /**
     * Both are assigned through initializeVariable and onTimeChange, and onDestroy uses both, so
     * those steps must run before the activity is destroyed.
     */
    private lateinit var handler: Handler
    private lateinit var runnableCountTime: Runnable
    /**
     * Overwritten in initializeVariable from the CURRENT_CHAPTER extra, which also falls back to
     * 1.
     */
    var currentChapter: Int = 1

    companion object {
        const val CURRENT_CHAPTER = "CURRENT_CHAPTER"
        const val URL_STORY = "URL_STORY"
        /**
         * Compared with the request host by exact equality in filterResource, so a subdomain of a
         * listed host is not matched by this list.
         */
        val ADS_FILTER_HOST = listOf("rompuwit.net", "jomtingi.net", "denetsuk.com", "azoaltou.com")
        /** "ads" where it starts a word, not inside one such as uploads. */
        private val ADS_WORD = Regex("(?<![A-Za-z])ads")
        /**
         * Lives in the companion object, so every instance of this activity shares one counter; it
         * starts at 1 and onDestroy puts it back to 1.
         */
        var second = 1
    }

    var urlStory = ""
    private var urlStoryChapter = ""
    /**
     * Opened when the activity is constructed and closed in onDestroy; every RealmDBKt call here
     * goes through this instance.
     */
    private val realm = Realm.getDefaultInstance()

    /**
     * Holds file URIs of saved chapter images; when it is non-empty, loadContentStory renders them
     * locally instead of loading the chapter's web link.
     */
    val imageLinks = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_reading
    }

    override fun initializeVariable() {
        super.initializeVariable()
        // A THEME preference of 0, which is also the default when unset, gives the toolbar a white
        // background.
        if (Preferences.default.get("THEME", 0) == 0) {
            toolbar_reading.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        }
        currentChapter = intent.getIntExtra(CURRENT_CHAPTER, 1)
        urlStory = intent.getStringExtra(URL_STORY) ?: ""
        handler = Handler()
        onTimeChange()
    }

    @SuppressLint("SetTextI18n")
    override fun initializeViewComponent() {
        super.initializeViewComponent()
        toolbar_reading.inflateMenu(R.menu.menu_reading)
        toolbar_reading.title = "#$currentChapter"

        if (urlStory.isNotEmpty()) {

            // The folder path is ROOT_PATH, then the md5 of the story URL, then chapter_N; chapter
            // 3 gives ".../<md5>/chapter_3". This runs before loadContentStory, which relies on
            // imageLinks already being filled.
            val savedChapterRoot = File("$ROOT_PATH/${FunctionsKt.md5(urlStory)}/chapter_$currentChapter")
            if (savedChapterRoot.exists()) {
                loadLocalImageUrl(savedChapterRoot)
            }

            // If no link is stored for this chapter, the field becomes an empty string.
            urlStoryChapter = RealmDBKt.getLinkChapter(realm, urlStory, currentChapter) ?: ""
            RealmDBKt.updateCurrentChapter(realm, urlStory, currentChapter)
            RealmDBKt.updateRecentlyRead(realm, urlStory)
            // This order matters: loadContentStory reads imageLinks and urlStoryChapter, which are
            // set above.
            loadContentStory()
            loadingData()
            val story = RealmDBKt.getStoryInHistory(realm, urlStory)
            story?.apply {
                AutoNotificationManager.updateData(
                    url,
                    getString(R.string.title_read_notification),
                    name,
                    thumbnail,
                    "manga://story?url=${URLEncoder.encode(url, "UTF-8")}",
                    1
                )
            }
        } else {
            // With no story URL, nothing is loaded and only a toast appears, but eventClick below
            // still wires the toolbar and chapter buttons.
            toast(getString(R.string.load_fail_data))
        }
        eventClick()
    }

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    private fun loadContentStory() {

        web_reading.settings.javaScriptEnabled = true
        // Every request from the page is sent with this fixed mobile Chrome user agent.
        web_reading.settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.138 Mobile Safari/537.36"

        // Setting Webview
        web_reading.settings.pluginState = WebSettings.PluginState.ON
        web_reading.settings.domStorageEnabled = true
        web_reading.settings.setAppCacheEnabled(true)
        // Cached resources are used whenever they exist, even stale ones; the network is used only
        // on a cache miss.
        web_reading.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        web_reading.settings.allowFileAccess = true
        // The WebView may read files, which the local image URIs need, but scripts in pages loaded
        // from file URLs may not read other file URLs.
        web_reading.settings.allowFileAccessFromFileURLs = false

        // On API 21 and above the setter is called directly; older versions try reflection, and a
        // failure there is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_reading.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        } else {
            try {
                val m = WebSettings::class.java.getMethod(
                    "setMixedContentMode", Int::class.javaPrimitiveType
                )
                m.invoke(web_reading.settings, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            } catch (e: Exception) {
                Log.d("MixContentModeFailed", "Set mix content mode failed")
            }
        }

        CookieManager.getInstance().setAcceptCookie(true)

        if (imageLinks.isNotEmpty()) {
            loadReadingWebsiteFromAssets()
        } else {
            web_reading.loadUrl(urlStoryChapter)
        }

        // After 2000 ms the views are revealed; the isDestroyed check stops this from touching
        // views if the activity has finished in the meantime.
        Handler().postDelayed({
            if (!isDestroyed) {
                web_reading.visibility = View.VISIBLE
                loading_native.visibility = View.VISIBLE
                if (!failLoading) {
                    // The previous button is hidden on the story's lowest chapter index, and the
                    // next button on its highest.
                    prev_chapter.visibility =
                        if (currentChapter == RealmDBKt.getMinIndex(realm, urlStory)) View.GONE else View.VISIBLE
                    next_chapter.visibility =
                        if (currentChapter == RealmDBKt.getMaxIndex(realm, urlStory)) View.GONE else View.VISIBLE
                }

                // A PRO_VERSION of -1, the default when unset, shows a placeholder image and
                // requests a native ad; any other value hides both ad views.
                if (Preferences.default.get("PRO_VERSION", -1) == -1) {
                    Glide.with(this@ReadingActivity)
                        .load(R.drawable.big_placeholder)
                        .into(loading_native)

                    loadNative()
                } else {
                    native_reading_screen?.visibility = View.GONE
                    loading_native?.visibility = View.GONE
                }
            }
        }, 2000)

        web_reading.webViewClient = LoadContentWebViewClient(activity = this)
        // Remote debugging of web contents is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
    }

    private fun eventClick() {
        toolbar_reading.setNavigationOnClickListener {
            onBackPressed()
        }

        // The listener returns true for every item, so items other than the two handled ids are
        // also reported as consumed.
        toolbar_reading.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_chapter -> {
                    BottomSheetChapter.getInstance(urlStory).show(
                        supportFragmentManager,
                        BottomSheetChapter::class.java.name
                    )
                }
                R.id.goto_chapter -> {
                    // This assumes the story is in history; if getStoryInHistory returns null, the
                    // !! throws a NullPointerException.
                    RealmDBKt.getStoryInHistory(realm, urlStory)!!.run {
                        DialogInputChapter.getInstance(this).show(
                            supportFragmentManager,
                            DialogInputChapter::class.java.name
                        )
                    }
                }
            }
            true
        }

        next_chapter.setOnClickListener(NextChapterClickListener(this))

        prev_chapter.setOnClickListener(PrevChapterClickListener(this))
    }

    private fun loadLocalImageUrl(rootFile: File) {
        // If the path is not a directory, or listFiles returns null, imageLinks stays empty and
        // the chapter loads from the network.
        if (rootFile.isDirectory) {
            rootFile.listFiles()
                ?.sortedWith(LoadLocalImageUrlComparator())
                ?.map { file -> Uri.fromFile(file).toString() }?.let {
                    imageLinks.addAll(
                        it
                    )
                }
        }
    }

    private fun loadReadingWebsiteFromAssets() {
        // Each link becomes one imgwraper div, in list order; two links give two divs joined with
        // no separator.
        var htmlBody = ""
        imageLinks.forEach {
            htmlBody += "<div class=\"imgwraper\"><img src=\"${it}\"></div>"
        }
        val reading = FunctionsKt.readAssets(this, "reading/index.html")
        // The asset template must contain the {{imgs}} placeholder; if it is missing, the page
        // loads without the images.
        val result = reading.replace("{{imgs}}", htmlBody)
        web_reading.loadDataWithBaseURL("", result, "text/html", "utf-8", "")
    }

    /**
     * Returning an empty response blocks the request. It applies when the host contains ".codes",
     * when "ads" starts a word anywhere in the full URL (path and query included; not inside a
     * word such as uploads), or when the host
     * exactly matches ADS_FILTER_HOST. Returning null lets the WebView load the request as usual.
     * A null host only fails the first and third tests.
     */
    internal fun filterResource(uri: Uri): WebResourceResponse? {
        Log.d("Request", "URL=$uri")
        return if (uri.host?.contains(".codes") == true ||
            ADS_WORD.containsMatchIn(uri.toString()) ||
            ADS_FILTER_HOST.contains(uri.host)
        ) {
            //empty response
            WebResourceResponse("", "", null)
        } else {
            //unmodified response, return null
            null
        }
    }

    private fun loadingData() {
        // The timer fires at once and then every 25 ms, adding 25 per tick until progress reaches
        // the 9600 cap; from 0 that takes 384 ticks, about 9.6 seconds.
        loading_reading_screen.progress = 0
        disposable?.dispose()
        disposable = Observable.interval(0, 25, TimeUnit.MILLISECONDS)
            .subscribe {
                loading_reading_screen?.apply {
                    if (loading_reading_screen.progress < 9600) {
                        loading_reading_screen.progress += 25
                    }
                }
            }
    }

    // Counts the seconds spent reading; checked on back press before showing an ad
    private fun onTimeChange() {
        // The runnable reposts itself every 1000 ms, so second rises by one each second until
        // onDestroy removes the callback.
        runnableCountTime = object : Runnable {
            override fun run() {
                ++second
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(runnableCountTime)
    }

    private fun renderNativeFbAds(ad: NativeAd): View {
        // Unregistering first clears any earlier view binding before the ad is registered on the
        // new layout.
        ad.unregisterView()
        // The layout is inflated against native_reading_screen but not attached, so it gets
        // parent-type layout params; loadNative relies on this when it casts them to
        // FrameLayout.LayoutParams.
        val adView = LayoutInflater.from(this).inflate(
            R.layout.native_fb_ads, native_reading_screen, false
        ) as NativeAdLayout
        val adOptionsView = AdOptionsView(this, ad, adView)
        adView.findViewById<LinearLayout>(R.id.ad_choices_container).removeAllViews()
        adView.findViewById<LinearLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        nativeAdTitle.text = ad.advertiserName
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        nativeAdBody.text = ad.adBodyText

        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        // INVISIBLE, unlike GONE, keeps the button's space in the layout when there is no call to
        // action.
        nativeAdCallToAction.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

        nativeAdCallToAction.text = ad.adCallToAction
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        sponsoredLabel.text = ad.sponsoredTranslation
        val titleComponent = adView.findViewById<TextView>(R.id.native_ad_headline)
        titleComponent.text = ad.adHeadline
        // Only the call-to-action button is passed as clickable, so taps elsewhere on the ad are
        // not registered for interaction.
        val clickableViews = ArrayList<View>()
        clickableViews.add(adView.findViewById(R.id.native_ad_call_to_action))
        ad.registerViewForInteraction(
            adView,
            adView.findViewById<MediaView>(R.id.native_ad_media),
            adView.findViewById<MediaView>(R.id.native_ad_icon),
            clickableViews
        )
        return adView
    }

    /**
     * Starts a new instance for the same story at the chosen chapter, then finishes this one so
     * back does not return to the old chapter.
     */
    fun startReadingActivity(chapter: Int) {
        startActivity(
            Intent(
                this,
                ReadingActivity::class.java
            ).putExtra(URL_STORY, urlStory)
                .putExtra(CURRENT_CHAPTER, chapter)
        )
        finish()
    }

    fun loadNative() {
        val onFailure = LoadAdmobNative(this)
        val placementId = getString(R.string.fan_native)
        // The part of fan_native before the first "_" must parse as a Long. If it doesn't, the
        // Facebook request is skipped and the fallback runs at once.
        val adsId = placementId.split("_")[0].toLongOrNull()
        // Example: "123_456" gives 123 and goes on to the Facebook request, while "abc_1" gives
        // null and runs the fallback at once.
        if (adsId == null) {
            onFailure(this)
            return
        }

        // More than one child in native_reading_screen is taken to mean an ad view is already
        // there. The check repeats in the success callback because the request completes later,
        // after another call may have added one.
        if (native_reading_screen.childCount > 1) {
            return
        }

        val adDisposable = FANUtils.rxLoadNativeAd(
            this,
            placementId
        ).subscribe({
            if (native_reading_screen.childCount > 1) {
                return@subscribe
            }

            loading_native.visibility = View.GONE
            val nativeAdView = renderNativeFbAds(it)
            native_reading_screen.addView(nativeAdView)
            val params = nativeAdView.layoutParams as FrameLayout.LayoutParams
            // Fixes the ad view's height at 300, converted to pixels through getPx.
            params.height = getPx(300).toInt()
            nativeAdView.layoutParams = params
        }, {
            onFailure(this)
            Log.d("FanAdLoadFailed", "Failed to load native")
        })
        ownRx(adDisposable)
    }

    override fun onBackPressed() {
        // An ad is shown only if second is over 20 (21 qualifies), remote config enables
        // back-press ads, and PRO_VERSION is still -1.
        if (second > 20 && ConfigRepository.getInstance().getAdsBackFromReading() && Preferences.default.get("PRO_VERSION", -1) == -1) {
            AdsUtils.showAd {
                // If super.onBackPressed throws inside the ad callback, finish() closes the
                // activity instead.
                return@showAd try {
                    super.onBackPressed()
                } catch (e: Exception) {
                    finish()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each script is a javascript: URL that calls $, so it needs the loaded page to provide that
     * function; it removes everything except the chapter's image container and its img children.
     */
    val scriptsRemoveInNelo =
        "javascript:{" +
                "$('body > .body-site > :not(.container-chapter-reader)').remove();" +
                "$('.container-chapter-reader > :not(img)').remove();" +
                "}"

    val scriptsRemoveInKaKaLot =
        "javascript:{" +
                "$('body > :not(#vungdoc)').remove();" +
                "$('#vungdoc > :not(img)').remove();" +
                "}"

    val scriptRemoveInLoveHeaven =
        "javascript:{" +
                "$('body > :not(.chapter-content)').remove();" +
                "$('.chapter-content > :not(img)').remove();" +
                "$('.chapter-content').css('margin-top', '0px');" +
                "}"

    // xoa toan bo noi dung ve truyen chu chu co hinh
    val scriptRemoveInNettruyen =
        "javascript:{" +
                "$('body > form > :not(main)').remove();" +
                "$('main > :not(.container)').remove();" +
                "$('.notify_block').remove();" +
                "$('.container > .row > #ctl00_divCenter > .reading > :not(.reading-detail box_doc) > :not(.page-chapter)').remove();" +
                "}"


    /**
     * Closes Realm, stops the seconds runnable, resets the shared counter to 1 and disposes the
     * progress timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
        handler.removeCallbacks(runnableCountTime)
        second = 1
        disposable?.dispose()
    }
}
