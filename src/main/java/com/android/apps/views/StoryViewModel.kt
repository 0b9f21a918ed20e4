package com.android.apps.views

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.apps.components.factory.NewInstanceFactory
import com.android.apps.model.BlockStory
import com.android.apps.model.Story
import com.android.apps.repository.story.StoryRepository
import com.android.apps.views.activities.reading.LoadLocalImageUrlComparator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * Loads stories off the main thread and publishes each result to its LiveData on the main thread. A failed
 * load publishes nothing.
 */
class StoryViewModel(private val repository: StoryRepository) : ViewModel() {
    val listBlockStory = MutableLiveData<List<BlockStory>>()
    val listStory = MutableLiveData<List<Story>>()
    val story = MutableLiveData<Story>()
    val listImage = MutableLiveData<List<String>>()
    private val loads = CompositeDisposable()

    fun getHome(lang: String) = load(listBlockStory) { repository.home(lang) }

    fun getListStory(url: String, page: Int) = load(listStory) { repository.listStory(url, page) }

    fun getListChapter(url: String) = load(story) { repository.story(url) }

    /**
     * The images of a chapter: the files of its downloaded [folderChapter] when it exists, as absolute paths in
     * the order of their leading index, else the images of
     * its page at [chapterUrl].
     */
    fun getListImage(folderChapter: File? = null, chapterUrl: String? = null) = load(listImage) {
        folderChapter?.listFiles()
            ?.sortedWith(LoadLocalImageUrlComparator())
            ?.map { it.absolutePath }
            ?: repository.chapterImages(requireNotNull(chapterUrl) { "No chapter folder or page" })
    }

    private fun <T : Any> load(target: MutableLiveData<T>, task: () -> T) {
        loads.add(
            Single.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ target.value = it }, { Log.w("StoryViewModel", "Load failed", it) })
        )
    }

    override fun onCleared() {
        loads.dispose()
    }

    class Factory(private val repository: StoryRepository) : NewInstanceFactory<StoryViewModel>() {
        override fun createInstance() = StoryViewModel(repository)
    }
}
