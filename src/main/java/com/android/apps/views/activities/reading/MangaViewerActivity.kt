package com.android.apps.views.activities.reading

import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.extensions.FunctionsKt
import com.android.apps.model.ROOT_PATH
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import com.android.apps.views.StoryViewModel
import com.android.apps.views.activities.BaseActivity
import com.apps.library.manga_reading_view.view.MangaViewReading
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The newer reader: a chapter's images in [MangaViewReading], from its downloaded folder or else
 * from the chapter page, with a native ad after them for non-pro users. Extras as ReadingActivity.
 */
class MangaViewerActivity : BaseActivity() {

    private val realm = Realm.getDefaultInstance()
    private var urlStory = ""
    private var currentChapter = 1
    var storyInHistory: Story? = null
    /** Seconds spent on this screen; ChapterClickListener shows no ad before 20. */
    var second = 0
    lateinit var mangaViewReading: MangaViewReading
    val storyViewModel: StoryViewModel by lazy {
        ViewModelProvider(ViewModelStoreProvider(this)(), MangaStoryViewModelFactoryProvider())
            .get(StoryViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_manga_viewer

    override fun initializeVariable() {
        currentChapter = intent.getIntExtra(ReadingActivity.CURRENT_CHAPTER, 1)
        urlStory = intent.getStringExtra(ReadingActivity.URL_STORY) ?: ""
        storyInHistory = RealmDBKt.getStoryInHistory(realm, urlStory)
        RealmDBKt.updateCurrentChapter(realm, urlStory, currentChapter)
        RealmDBKt.updateRecentlyRead(realm, urlStory)
        mangaViewReading = MangaViewReading(this)
        ownRx(Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { second++ })
    }

    override fun initializeViewComponent() {
        eventClick()
        subscribeUi()
    }

    private fun eventClick() {
        mangaViewReadingRef().get().apply {
            currentChapter = this@MangaViewerActivity.currentChapter
            chapterClick = ChapterClickListener(this@MangaViewerActivity)
        }
    }

    /** Puts the view in the container and loads the chapter's images into it. */
    private fun subscribeUi() {
        findViewById<FrameLayout>(R.id.container).addView(mangaViewReadingRef().get())
        storyViewModel.listImage.observe(this, MangaListObserver(this))
        val folder = File("$ROOT_PATH/${FunctionsKt.md5(urlStory)}/chapter_$currentChapter")
        if (folder.exists()) {
            // Loads the downloaded images from the folder.
            ChapterImageListener(folder, this)(emptyList(), true)
        } else {
            storyViewModel.getListImage(
                chapterUrl = RealmDBKt.getLinkChapter(realm, urlStory, currentChapter))
        }
    }

    /** Opens chapter [index] of the same story in this reader and closes this one. */
    fun startReadingActivity(index: Int) {
        startActivity(Intent(this, MangaViewerActivity::class.java)
            .putExtra(ReadingActivity.URL_STORY, urlStory)
            .putExtra(ReadingActivity.CURRENT_CHAPTER, index))
        finish()
    }

    fun loadNativeAd() {
        NativeAdLoader(this)(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
