package com.android.apps.views.activities.main

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.BlockStoryAdapter
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.extensions.ChangeLanguage
import com.android.apps.extensions.FunctionsKt
import com.android.apps.model.BlockStory
import com.android.apps.model.MissionItem
import com.android.apps.model.NativeAd
import com.android.apps.model.ProVersionItem
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.story.StoryRepository
import com.android.apps.utils.ads.AdmobUtils
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.ads.FANUtils
import com.android.apps.utils.fragment.push
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.views.StoryViewModel
import com.android.apps.views.fragments.liststory.ListStoryFragment
import com.android.apps.views.fragments.storydetail.StoryDetailFragment
import com.android.library.force.action.ForceActions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: the home of the chosen source with its optional rows, a toolbar menu opening
 * the recently read and favourite lists, and the container R.id.main where story screens are
 * pushed (back pops them). A `manga://story?url=<encoded url>` link opens that story's detail.
 */
class MainActivity : AppCompatActivity() {
    private val blockStoryAdapter = BlockStoryAdapter()
    private lateinit var realm: Realm
    private lateinit var proVersionPurchase: ProVersionPurchase
    private lateinit var storyViewModel: StoryViewModel
    /** The favourites whose source lists more chapters, as the source has them; the Favourites list dots them. */
    private var favoritesNewUpdate = listOf<Story>()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ChangeLanguage.getLocaleContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        realm = Realm.getDefaultInstance()
        // The go-to-chapter dialog reads this.
        Preferences.default.put("IS_SUPPORT_COUNTRY_CODE", FunctionsKt.checkCountryCodeUser(this))

        toolbar_main.inflateMenu(R.menu.menu_main)
        toolbar_main.setOnMenuItemClickListener {
            val title = if (it.itemId == R.id.menu_recently_read) R.string.recently_read else R.string.favorites
            val fragment = ListStoryFragment.getInstance(getString(title))
            if (it.itemId == R.id.menu_favorites) fragment.listStoryAdapter.addFavoritesNewUpdate(favoritesNewUpdate)
            supportFragmentManager.push(fragment, containerId = R.id.main, addToBackStack = true)
            true
        }
        list_home.adapter = blockStoryAdapter
        proVersionPurchase = ProVersionPurchase(this, blockStoryAdapter)
        blockStoryAdapter.blockProVersion = proVersionPurchase

        storyViewModel = ViewModelProvider(this, MainStoryViewModelFactoryProvider()).get(StoryViewModel::class.java)
        storyViewModel.listBlockStory.observe(this) { showHome(it) }
        storyViewModel.getHome(ChangeLanguage.lang)
        if (savedInstanceState == null) intent.data?.getQueryParameter("url")?.let { openStory(it) }
        // The splash counts the app's opens up to rateAtStartup.
        val config = ConfigRepository.getInstance()
        if (Preferences.default["OPEN_APP_TIMES", 0] >= config.rateAtStartup) ForceActions.show(this, config.forceActions)
        if (Preferences.default["PRO_VERSION", -1] == -1) loadInterstitial()
    }

    /** Loads the interstitial that the ad gate (AdsUtils.showAd) shows; a failed load leaves the gate as it is. */
    private fun loadInterstitial() {
        ownRx(AdmobUtils.rxLoadInterstitial(this, getString(R.string.admob_interstitial))
            .subscribe({ AdsUtils.interstitialAd = it }, { Log.d("AdmobAdLoadFailed", "Failed to load interstitial") }))
    }

    /** Opens the detail of the story at [url]: from history when stored there, else fetched from its source. */
    private fun openStory(url: String) {
        val story = RealmDBKt.getStoryInHistory(realm, url)
        if (story != null) return showStory(story)
        storyViewModel.story.observe(this) { showStory(it) }
        storyViewModel.getListChapter(url)
    }

    private fun showStory(story: Story) =
        supportFragmentManager.push(StoryDetailFragment.getInstance(story), containerId = R.id.main)

    /**
     * Shows the source's blocks and a closing "View All" block (the source's whole listing, from
     * its first page), then each optional row whose condition holds.
     */
    private fun showHome(blocks: List<BlockStory>) {
        val config = ConfigRepository.getInstance()
        val site = StoryRepository.getInstance().site(ChangeLanguage.lang).orEmpty()
        blockStoryAdapter.updateListBlockStory(blocks + BlockStory(title = "View All", url = site))

        val location = LocationRepository.getInstance(this).location
        if (config.getMissions(location) != null) blockStoryAdapter.addItem(MissionItem())
        config.getInternalAd(location)?.let { blockStoryAdapter.addInternalAd(it) }
        if (Preferences.default["PRO_VERSION", -1] == -1) loadNativeAd()
        if (config.showNewUpdate) loadFavoritesNewUpdate()
        if (config.enableIAP && Preferences.default["PRO_VERSION", -1] == -1) {
            proVersionPurchase.querySkuDetails { blockStoryAdapter.addBlockUpgradeProVersion(ProVersionItem(it), 1) }
        }
    }

    /** Adds the native ad row and fills it with the Audience Network ad, else the AdMob one; without either it goes. */
    private fun loadNativeAd() {
        blockStoryAdapter.addNativeAd()
        ownRx(FANUtils.rxLoadNativeAd(this, getString(R.string.fan_native))
            .map { NativeAd(fanNativeAd = it) }
            .onErrorResumeNext {
                AdmobUtils.rxLoadNativeAdvance(this, getString(R.string.admob_native_advanced))
                    .map { NativeAd(admobNativeAd = it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ blockStoryAdapter.addAds(it) }, { blockStoryAdapter.removeNativeAd() }))
    }

    /**
     * Asks the source, off the main thread, for each favourite; those that now list more chapters
     * than stored are marked with newChapterAt and shown in their own row.
     */
    private fun loadFavoritesNewUpdate() {
        val favorites = RealmDBKt.getRealmListStory(realm).realmListFavorite.map { it.url to it.chapterCount }
        ownRx(Single.fromCallable {
            favorites.mapNotNull { (url, chapterCount) ->
                runCatching { StoryRepository.getInstance().story(url) }.getOrNull()
                    ?.takeIf { it.chapters.size > chapterCount }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (list.isNotEmpty()) {
                    list.forEach { it.newChapterAt = System.currentTimeMillis() }
                    favoritesNewUpdate = list
                    RealmDBKt.updateNewChapterAt(realm, list)
                    blockStoryAdapter.addBlockFavoritesNewUpdate(ArrayList(list))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
        proVersionPurchase.billingClient.endConnection()
    }
}
