/*
 * Lists the chapters of the parent detail fragment's story and publishes its adapter in the
 * companion field, so that StoryDetailFragment can refresh it after cancelling downloads and hand
 * it a story fetched later. One Realm, opened in onCreate and closed in onDestroy, serves both the
 * adapter and the history writes, and it outlives each view the fragment builds.
 */
package com.android.apps.views.fragments.storydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ChapterAdapter
import com.android.apps.extensions.FunctionsKt
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import io.realm.Realm

/**
 * The chapters of the story of its parent [StoryDetailFragment]; tapping one puts the story into history
 * (once) and opens the reader on that chapter.
 */
class ChapterFragment : Fragment() {
    private lateinit var realm: Realm
    private var adapter: ChapterAdapter? = null

    companion object {
        /** The adapter of the chapter list showing now. */
        var chapterAdapter: ChapterAdapter? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chapter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the parent is not a StoryDetailFragment. The adapter gets the
        // parent's story as it is now, so a story fetched later reaches it only through the
        // companion field.
        adapter = ChapterAdapter((parentFragment as StoryDetailFragment).story, realm).apply {
            setClickItem(object : ChapterAdapter.OnClick {
                override fun onClick(data: Story, position: Int) {
                    // The existence check keeps a repeated tap from adding the same story to
                    // history a second time.
                    if (!RealmDBKt.isExistsStoryInHistory(realm, data.url)) RealmDBKt.addHistory(realm, data)
                    FunctionsKt.startReading(requireContext(), position, data.url)
                }
            })
        }
        // StoryDetailFragment reaches the list only through this field; it stays null until a view
        // has been created.
        chapterAdapter = adapter
        view.findViewById<RecyclerView>(R.id.list_chapter).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The reader may have changed the current chapter.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The field is cleared only while it still holds this fragment's adapter, so a newer
        // ChapterFragment that has already published its own adapter keeps it.
        if (chapterAdapter === adapter) chapterAdapter = null
        adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
