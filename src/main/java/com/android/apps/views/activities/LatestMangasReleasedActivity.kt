package com.android.apps.views.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ListStoryAdapter
import com.android.apps.model.BlockStory
import com.android.apps.repository.story.StoryRepository
import com.android.apps.views.StoryViewModel
import kotlinx.android.synthetic.main.activity_list_story_block.*

/**
 * A block's stories (extra "item") in a 3-column grid under a toolbar with the block's title. When
 * the reader reaches the end, the next page of the block's listing is loaded from the source.
 * Stories open in R.id.main over the grid.
 */
open class LatestMangasReleasedActivity : AppCompatActivity() {
    private val listStoryAdapter = ListStoryAdapter()
    private lateinit var storyViewModel: StoryViewModel
    private lateinit var item: BlockStory
    /** Pages of the listing shown so far. */
    private var page = 0
    /** True while a page loads, and for good once the source gives an empty page. */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_story_block)
        item = intent.getSerializableExtra("item") as BlockStory
        toolbar_block_story.title = item.title
        toolbar_block_story.setNavigationOnClickListener { onBackPressed() }
        list_story_block.adapter = listStoryAdapter

        storyViewModel = ViewModelProvider(this, StoryViewModel.Factory(StoryRepository.getInstance()))
            .get(StoryViewModel::class.java)
        storyViewModel.listStory.observe(this) {
            listStoryAdapter.removeViewLoading()
            listStoryAdapter.addListStory(it)
            loading = it.isEmpty()
        }
        list_story_block.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    loading = true
                    // The adapter may not change inside a scroll callback, so the load waits a frame.
                    recyclerView.post { loadNextPage() }
                }
            }
        })

        // The block's own stories are the listing's first page; a block without stories loads it.
        listStoryAdapter.updateListStory(item.listStory)
        if (item.listStory.isEmpty()) loadNextPage() else page = 1
    }

    private fun loadNextPage() {
        loading = true
        listStoryAdapter.addViewLoading()
        storyViewModel.getListStory(item.url, ++page)
    }
}
