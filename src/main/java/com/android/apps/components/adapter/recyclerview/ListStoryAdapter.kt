/*
 * A RecyclerView adapter for a growing list of stories, with a sentinel "loading" row appended
 * while another page is fetched. Callers append pages with addListStory, wrap each fetch in
 * addViewLoading and removeViewLoading, or replace the whole list with updateListStory. Each bound
 * story row loads its thumbnail with Glide, adding a referer header for two hosts. It also shows a
 * dot when the list given to addFavoritesNewUpdate has a higher chapter count for the same url.
 * Clicks either open the story detail screen, sometimes after an ad, or go to itemClick, depending
 * on type.
 */
package com.android.apps.components.adapter.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.model.Story
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.fragment.push
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.views.fragments.storydetail.StoryDetailFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ListStoryAdapter(private var type: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val listStory = arrayListOf<Story>()
    var itemClick: OnClick? = null
    /**
     * Starts as the adapter's own list, so until addFavoritesNewUpdate is called each lookup finds
     * the row's own story or another with the same url.
     */
    private var favoritesNewUpdate: List<Story> = listStory

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    private fun getChapterCountFromFavoritesNewUpdate(url: String): Int {
        // Urls match case-insensitively and the first match wins; with no match the count is 0.
        return favoritesNewUpdate.find { it.url.equals(url, true) }?.chapterCount ?: 0
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    private fun gotoStoryDetail(context: Context, story: Story) {
        (context as AppCompatActivity).supportFragmentManager.push(
            StoryDetailFragment.getInstance(
                story
            ), containerId = R.id.main, addToBackStack = true
        )
    }

    fun addFavoritesNewUpdate(data: List<Story>) {
        favoritesNewUpdate = data
    }

    fun addListStory(list: List<Story>) {
        // Always equals itemCount: with 10 rows, adding 5 stories notifies positions 10 to 14.
        val startPosition = if (itemCount > 0) itemCount else 0
        listStory.addAll(list)
        notifyItemRangeInserted(startPosition, list.size)
    }

    fun addViewLoading() {
        // A Story named "loading" is the sentinel that getItemViewType turns into
        // VIEW_TYPE_LOADING.
        listStory.add(Story("loading"))
        notifyItemInserted(itemCount - 1)
    }

    override fun getItemCount(): Int {
        return if (listStory.isNotEmpty()) listStory.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any story whose name is exactly "loading" is drawn as the loading row.
        return if (listStory[position].name == "loading") VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.apply {
                listStory[position].apply {
                    val glideUrl =
                        if (this.url.contains("https://loveheaven.net/", true) || this.url.contains("https://www.nettruyen.com/",
                                true)
                        ) {
                            // The referer is the nettruyen address when the url contains it
                            // case-sensitively, otherwise the loveheaven one.
                            GlideUrl(
                                thumbnail,
                                LazyHeaders.Builder().addHeader(
                                    "referer",
                                    if (this.url.contains("https://www.nettruyen.com/")) "https://www.nettruyen.com/" else "https://loveheaven.net/"
                                ).build()
                            )
                        } else null
                    // With no header-wrapped url the plain thumbnail string is loaded, and on
                    // failure the error drawable is shown.
                    Glide.with(context).load(glideUrl ?: thumbnail)
                        .error(R.drawable.error_thumbnail)
                        .apply(
                            RequestOptions()
                                .transform(CenterCrop(), RoundedCorners(24))
                        )
                        .into(findViewById<ImageView>(R.id.thumbnail_story))

                    findViewById<TextView>(R.id.name_story).apply {
                        text = name
                    }

                    findViewById<TextView>(R.id.chapter_story).apply {
                        text = lastedChapter
                    }

                    // Both branches set visibility because holders are reused, and a recycled row
                    // would otherwise keep the previous story's state.
                    if (view.isNotEmpty()) {
                        findViewById<TextView>(R.id.view_story).apply {
                            text = view
                            visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.view_story).apply {
                            visibility = View.GONE
                        }
                    }

                    // For example, a stored count of 12 against 15 in the update list shows the
                    // dot, while 15 against 15 hides it.
                    if (this.chapterCount < getChapterCountFromFavoritesNewUpdate(this.url)) {
                        findViewById<ImageView>(R.id.dot).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.dot).apply {
                            visibility = View.GONE
                        }
                    }

                    setOnClickListener {
                        if (this@ListStoryAdapter.type == 0) {
                            // The ad is shown only when the shared counter is exactly 1 and
                            // PRO_VERSION is unset (-1). Navigation then happens in the ad
                            // callback.
                            if (AdsUtils.count == 1 && Preferences.default.get("PRO_VERSION", -1) == -1) {
                                AdsUtils.showAd {
                                    gotoStoryDetail(context, this)
                                }
                            } else {
                                gotoStoryDetail(context, this)
                            }
                            // Runs on every type-0 click, including the one that showed the ad.
                            AdsUtils.count++
                        } else {
                            itemClick?.clickItem(this)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every type other than VIEW_TYPE_ITEM gets the loading layout, and onBindViewHolder
        // leaves LoadingHolder rows unbound.
        if (viewType == VIEW_TYPE_ITEM) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_story, parent, false)
            return ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            return LoadingHolder(view)
        }
    }

    fun removeViewLoading() {
        if (listStory.size > 0) {
            // A row is removed only when the last one is the sentinel, so calling this twice is
            // harmless.
            if (listStory[itemCount - 1].name == "loading") {
                listStory.removeAt(itemCount - 1)
                // itemCount is read after the removal, so it equals the index of the row just
                // removed.
                notifyItemRemoved(itemCount)
            }
        }
    }

    fun updateListStory(data: List<Story>) {
        listStory.clear()
        listStory.addAll(data)
        // Replacing the whole list with a full refresh discards any sentinel row.
        notifyDataSetChanged()
    }

    fun updateType(type: Int) {
        // The click listener reads type at click time, so the change applies to rows already on
        // screen.
        this.type = type
    }

    inner class LoadingHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface OnClick {
        fun clickItem(data: Story)
    }
}
