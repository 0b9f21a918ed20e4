package com.android.apps.components.adapter.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import io.realm.Realm

/**
 * The chapters of [story] in its order: rows with name and date ([VIEW_TYPE] 0) or a grid of chapter numbers
 * (1). The current chapter (the stored one when the story is in history) is drawn in the accent colour.
 */
class ChapterAdapter(private var story: Story, private val realm: Realm, viewType: Int = 0) :
    RecyclerView.Adapter<ChapterAdapter.ViewHolder>() {
    var VIEW_TYPE = viewType
    private var clickItem: OnClick? = null

    fun setClickItem(listener: OnClick) {
        clickItem = listener
    }

    /** Shows [story] in place of the current one. */
    fun addChangeListener(story: Story) {
        this.story = story
        notifyDataSetChanged()
    }

    override fun getItemCount() = story.chapters.size

    override fun getItemViewType(position: Int) = VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(if (viewType == 0) R.layout.item_chapter else R.layout.item_chapter_grid, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chapter = story.chapters[position]
        val current = (RealmDBKt.getStoryInHistory(realm, story.url) ?: story).currentChapter
        holder.name.text = if (VIEW_TYPE == 0) chapter.chapterName else chapter.index.toString()
        if (chapter.index == current) {
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorAccent))
        } else {
            holder.name.setTextColor(holder.nameColors)
        }
        // Only list rows have a date (and the place for a row's own controls).
        holder.itemView.findViewById<TextView>(R.id.chapter_date)?.text = chapter.date
        holder.itemView.setOnClickListener { clickItem?.onClick(story, chapter.index) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.chapter_name)
        val nameColors = name.textColors
    }

    interface OnClick {
        /** [position] is the tapped chapter's index. */
        fun onClick(data: Story, position: Int)
    }
}
