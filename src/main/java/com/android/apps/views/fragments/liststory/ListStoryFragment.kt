/*
 * Shows either the reading history or the favourites, chosen by comparing the title argument with
 * the Recently read string. onCreate opens a Realm instance and reads the stored lists, and the
 * view then wires the toolbar menu, the sort label, the adapter and the search box. Every search
 * change calls showList again, which rereads the live Realm lists, sorts them, filters them by
 * name and replaces the adapter's contents. The Realm opened in onCreate is closed in onDestroy,
 * so any Realm-backed list must be read between those two calls.
 */
package com.android.apps.views.fragments.liststory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ListStoryAdapter
import com.android.apps.extensions.FunctionsKt
import com.android.apps.model.RealmListStory
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import com.android.apps.utils.fragment.push
import com.android.apps.views.StoryViewModel
import com.android.apps.views.fragments.dialogfragment.DialogSortStories
import com.android.apps.views.fragments.storydetail.StoryDetailFragment
import io.realm.Realm
import io.realm.RealmList

/**
 * Recently read or Favourites, by the title it is opened with: the stories, searchable by name.
 * History is shown newest read first and can be deleted; favourites are shown in the kept sort order.
 */
class ListStoryFragment : Fragment() {
    /** The list shown; its title tells Recently read from Favourites. */
    class Category(val title: String)

    companion object {
        private const val TITLE = "TITLE"

        /**
         * The title goes into the arguments, not into a field, so a fragment that the system
         * recreates still finds it in onCreate.
         */
        fun getInstance(title: String) = ListStoryFragment().apply {
            arguments = Bundle().apply { putString(TITLE, title) }
        }
    }

    var objCategory: Category? = null
    lateinit var realm: Realm
    lateinit var realmListStory: RealmListStory

    /** The history story being rebuilt after a click. */
    var story: Story? = null

    val storyViewModel: StoryViewModel by lazy {
        ViewModelProvider(
            ListStoryFragmentStoreProducer(ListStoryFragmentOwnerProducer(this))(),
            ListStoryFragmentStoryViewModelFactory()
        ).get(StoryViewModel::class.java)
    }
    val listStoryAdapter = ListStoryAdapter(1).apply { itemClick = ListStoryFragmentStoryClickListener(this@ListStoryFragment) }
    val searchView: SearchView?
        get() = view?.findViewById(R.id.search_list_story)
    private val storyObserver = ListStoryFragmentStoryObserver(this)
    /**
     * This is an exact match against the localized string, so any other title, including the
     * Favourites one, gives the favourites behaviour.
     */
    private val isHistory
        get() = objCategory?.title == getString(R.string.recently_read)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the fragment was built without getInstance and has no title.
        objCategory = Category(requireArguments().getString(TITLE)!!)
        realm = Realm.getDefaultInstance()
        realmListStory = RealmDBKt.getRealmListStory(realm)
        // The observer is tied to the fragment's own lifecycle, not the view's, so it stays
        // registered while only the view is rebuilt.
        storyViewModel.story.observe(this, storyObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list_story, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar_list_story).apply {
            title = objCategory?.title
            inflateMenu(R.menu.menu_list_story)
            menu.findItem(R.id.delete_history).isVisible = isHistory
            menu.findItem(R.id.sort_favorites).isVisible = !isHistory
            setOnMenuItemClickListener(ListStoryFragmentMenuListener(this@ListStoryFragment))
        }
        // Only favourites have a sort choice, so history hides the sort label instead of filling
        // it.
        if (isHistory) view.findViewById<View>(R.id.sort_list_story).visibility = View.GONE else setTextSortBy()
        view.findViewById<RecyclerView>(R.id.list_story).adapter = listStoryAdapter
        view.findViewById<SearchView>(R.id.search_list_story).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            // Each keystroke rereads and refilters the whole list. Returning true marks the change
            // as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                showList()
                return true
            }
        })
        // No banner is shown on this screen, so the line above it is hidden.
        ListStoryFragmentHideBannerAction(storyObserver)()
        showList()
    }

    /**
     * The Realm is closed first because realmListStory and the lists shown come from it and cannot
     * be read afterwards.
     */
    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    /** Shows history (newest read first) or the sorted favourites whose names contain the search text. */
    private fun showList() {
        // History is ordered by recentlyRead with the largest first, so values 5, 9 and 2 are
        // shown as 9, 5, 2.
        val list = if (isHistory) realmListStory.realmListHistory.sortedByDescending { it.recentlyRead }
        else sortingListStory(DialogSortStories.sorted, realmListStory.realmListFavorite)
        // Before the view exists the query is empty, and contains("") is true for every name, so
        // nothing is filtered out.
        val query = searchView?.query ?: ""
        listStoryAdapter.updateListStory(list.filter { it.name.contains(query, true) })
    }

    fun gotoStoryDetail(story: Story) {
        requireActivity().supportFragmentManager.push(
            StoryDetailFragment.getInstance(story), containerId = R.id.main, addToBackStack = true
        )
    }

    /** Continues reading [story] at its current chapter. */
    fun switchScreen(story: Story) {
        FunctionsKt.startReading(requireContext(), story.currentChapter, story.url)
    }

    /** Tells that the storage permission is needed and offers the app's settings page. */
    fun showDialogGotoSetting(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.permission_storage)
            .setNegativeButton(R.string.no, ListStoryFragmentNoClickListener)
            .setPositiveButton(R.string.go_to_settings) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .show()
    }

    /** Shows the kept sort of the favourites. */
    fun setTextSortBy() {
        // The label array and SORTS share one order, so the index of the kept key also picks its
        // label.
        val label = resources.getStringArray(R.array.sort_stories)[DialogSortStories.SORTS.indexOf(DialogSortStories.sorted)]
        requireView().findViewById<TextView>(R.id.sort_list_story).text = getString(R.string.sort_by, label)
    }

    /**
     * Any key other than the two named ones sorts by name. Names are lowercased first, so "banana"
     * and "Apple" come out as Apple, banana rather than in case-sensitive order.
     */
    fun sortingListStory(sorted: String, list: RealmList<Story>): List<Story> = when (sorted) {
        DialogSortStories.BY_RECENTLY_READ -> list.sortedByDescending { it.recentlyRead }
        DialogSortStories.BY_NEWEST_CHAPTER -> list.sortedByDescending { it.newChapterAt }
        else -> list.sortedBy { it.name.lowercase() }
    }
}
