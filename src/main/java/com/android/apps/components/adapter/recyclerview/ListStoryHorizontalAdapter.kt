/*
 * Keeps its own list of stories and binds each one into an inflated item_story_horizontal view.
 * The row views keep no references to their child views, so every bind looks up the thumbnail and
 * name views again.
 */
package com.android.apps.components.adapter.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.model.Story
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.storydetail.StoryDetailFragment
import com.bumptech.glide.Glide

/**
 * A horizontal row of story thumbnails with their names. A tap pushes the story's detail into
 * R.id.main of the hosting activity, as [ListStoryAdapter] does.
 */
class ListStoryHorizontalAdapter : RecyclerView.Adapter<ListStoryHorizontalAdapter.ViewHolder>() {
    /**
     * Owned by the adapter: updateListStory copies the given stories into it, so later changes to
     * the caller's list reach the row only on the next update.
     */
    private val listStory = arrayListOf<Story>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces all the content and redraws every item; an empty list leaves the row with no items.
     */
    fun updateListStory(data: List<Story>) {
        listStory.clear()
        listStory.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = listStory.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_story_horizontal, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        val story = listStory[position]
        // Glide.with(view) ties the load to the row view's lifetime, and a failed load shows
        // error_thumbnail. Binding a recycled row starts a new load into the same ImageView, which
        // replaces the earlier one.
        Glide.with(view).load(story.thumbnail).error(R.drawable.error_thumbnail)
            .into(view.findViewById<ImageView>(R.id.thumbnail_story))
        view.findViewById<TextView>(R.id.name_story).text = story.name
        // The cast needs the row to be shown with an AppCompatActivity as its context; any other
        // context throws ClassCastException on tap.
        view.setOnClickListener {
            (view.context as AppCompatActivity).supportFragmentManager.push(
                StoryDetailFragment.getInstance(story), containerId = R.id.main, addToBackStack = true
            )
        }
    }
}
