/*
 * Reads the story from its serialized argument, fills the header from it and hosts one
 * ChapterFragment in its own container. When the story has no chapters, a StoryViewModel fetches
 * them. Each story it emits replaces the field, redraws the header and is handed to the chapter
 * list through ChapterFragment's companion adapter. The static detailFragment points at the
 * instance that currently holds a view, and one Realm lives from onCreate to onDestroy.
 */
package com.android.apps.views.fragments.storydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.apps.R
import com.android.apps.extensions.DownloadChapterWorker
import com.android.apps.model.RealmDownload
import com.android.apps.model.Story
import com.android.apps.realm.RealmDB
import com.android.apps.realm.RealmDBKt
import com.android.apps.repository.story.StoryRepository
import com.android.apps.utils.fragment.push
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.views.StoryViewModel
import com.bumptech.glide.Glide
import io.realm.Realm

/**
 * A story: name, thumbnail, chapter count, a favourite switch and its chapters ([ChapterFragment]). A story
 * without chapters gets them from its source. Pro users get a menu that cancels all downloads.
 */
class StoryDetailFragment : Fragment() {
    private lateinit var realm: Realm
    /**
     * Only this class replaces it: from the argument in onCreate and from fetched stories in
     * addChangeListener. ChapterFragment reads it when it builds its adapter.
     */
    lateinit var story: Story
        private set

    companion object {
        private const val STORY = "story"

        /** The detail screen showing now. */
        var detailFragment: StoryDetailFragment? = null

        /**
         * Instances made without this have no arguments, and requireArguments in onCreate then
         * throws. The story survives recreation because it is stored in the arguments.
         */
        fun getInstance(story: Story) = StoryDetailFragment().apply {
            arguments = Bundle().apply { putSerializable(STORY, story) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        story = requireArguments().getSerializable(STORY) as Story
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_story_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detailFragment = this
        showStory()
        view.findViewById<CheckBox>(R.id.favorite_story_detail).apply {
            // The state is read from Realm each time the view is built. The click handler runs
            // after the CheckBox has toggled, so checked means add and unchecked means delete.
            isChecked = RealmDBKt.isExistsStoryInFavorite(realm, story.url)
            setOnClickListener {
                if (isChecked) RealmDBKt.addFavorite(realm, story) else RealmDBKt.deleteStoryInFavorite(realm, story.url)
            }
        }
        view.findViewById<Toolbar>(R.id.toolbar_story_detail).apply {
            inflateMenu(R.menu.menu_story_detail)
            // The item is visible only when PRO_VERSION holds a value other than the default -1.
            menu.findItem(R.id.cancel_all_download).isVisible = Preferences.default["PRO_VERSION", -1] != -1
            // The handler does not look at which item was clicked, so any item of this menu
            // cancels all downloads.
            setOnMenuItemClickListener {
                // The query results are passed on while the download Realm is open, and use closes
                // it afterwards even if cancelling throws.
                RealmDB.realmDownloadInstance.use {
                    DownloadChapterWorker.cancelAllDownload(it.where(RealmDownload::class.java).findAll())
                }
                // Redraws the chapter rows after the cancel; this does nothing when no chapter
                // list has published its adapter.
                ChapterFragment.chapterAdapter?.notifyDataSetChanged()
                true
            }
        }
        // After recreation the child manager restores the ChapterFragment itself, so pushing again
        // would add a second one.
        if (childFragmentManager.findFragmentById(R.id.container_chapter) == null) {
            childFragmentManager.push(ChapterFragment(), R.id.container_chapter, addToBackStack = false)
        }
        // The ViewModel is scoped to this fragment and observed with viewLifecycleOwner, so
        // updates stop when the view is destroyed. Once a fetched story with chapters has replaced
        // the field, a recreated view does not fetch again.
        if (story.chapters.isEmpty()) {
            val viewModel = ViewModelProvider(this, StoryViewModel.Factory(StoryRepository.getInstance()))
                .get(StoryViewModel::class.java)
            viewModel.story.observe(viewLifecycleOwner, Observer { addChangeListener(it) })
            viewModel.getListChapter(story.url)
        }
    }

    /** Shows [story] (and its chapters) in place of the current one. */
    fun addChangeListener(story: Story) {
        this.story = story
        showStory()
        // If no chapter list exists yet, only the header changes; a ChapterFragment created later
        // picks up the new story from this.story.
        ChapterFragment.chapterAdapter?.addChangeListener(story)
    }

    private fun showStory() {
        // requireView throws without a view. addChangeListener therefore has to run only while the
        // view exists, which the viewLifecycleOwner observer provides.
        requireView().findViewById<TextView>(R.id.name_story_detail).text = story.name
        requireView().findViewById<TextView>(R.id.chapter_count_story_detail).text =
            getString(R.string.chapter_count, story.chapters.size)
        Glide.with(this).load(story.thumbnail).into(requireView().findViewById<ImageView>(R.id.thumbnail_story_detail))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The static is cleared only while it still points here, so a newer detail screen that has
        // already registered itself keeps its entry.
        if (detailFragment === this) detailFragment = null
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
