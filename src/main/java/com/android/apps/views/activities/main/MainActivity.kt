package com.android.apps.views.activities.main

import android.os.Bundle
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
import com.android.apps.realm.RealmDBKt
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.story.StoryRepository
import com.android.apps.utils.ads.AdmobUtils
import com.android.apps.utils.ads.FANUtils
import com.android.apps.utils.fragment.push
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.views.StoryViewModel
import com.android.apps.views.fragments.liststory.ListStoryFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: the home of the chosen source with its optional rows, a toolbar menu opening
 * the recently read and favourite lists, and the container R.id.main where story screens are
 * pushed (back pops them).
 */
class MainActivity : AppCompatActivity() {
    private val blockStoryAdapter = BlockStoryAdapter()
    private lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        realm = Realm.getDefaultInstance()
        // The go-to-chapter dialog reads this.
        Preferences.default.put("IS_SUPPORT_COUNTRY_CODE", FunctionsKt.checkCountryCodeUser(this))

        toolbar_main.inflateMenu(R.menu.menu_main)
        toolbar_main.setOnMenuItemClickListener {
            val title = if (it.itemId == R.id.menu_recently_read) R.string.recently_read else R.string.favorites
            supportFragmentManager.push(ListStoryFragment.getInstance(getString(title)), containerId = R.id.main, addToBackStack = true)
            true
        }
        list_home.adapter = blockStoryAdapter

        val storyViewModel = ViewModelProvider(this, MainStoryViewModelFactoryProvider()).get(StoryViewModel::class.java)
        storyViewModel.listBlockStory.observe(this) { showHome(it) }
        storyViewModel.getHome(ChangeLanguage.lang)
    }

    /**
     * Shows the source's blocks and a closing "View All" block (the source's whole listing, from
     * its first page), then each optional row whose condition holds.
     */
    private fun showHome(blocks: List<BlockStory>) {
        val config = ConfigRepository.getInstance()
        val site = config.sources?.find { it.langCode.equals(ChangeLanguage.lang, true) }?.site.orEmpty()
        blockStoryAdapter.updateListBlockStory(blocks + BlockStory(title = "View All", url = site))

        val location = LocationRepository.getInstance(this).location
        if (config.getMissions(location) != null) blockStoryAdapter.addItem(MissionItem())
        config.getInternalAd(location)?.let { blockStoryAdapter.addInternalAd(it) }
        if (Preferences.default["PRO_VERSION", -1] == -1) loadNativeAd()
        if (config.showNewUpdate) loadFavoritesNewUpdate()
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
                    RealmDBKt.updateNewChapterAt(realm, list)
                    blockStoryAdapter.addBlockFavoritesNewUpdate(ArrayList(list))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
