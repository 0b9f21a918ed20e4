package com.android.apps.components.adapter.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.extensions.DownloadChapterWorker
import com.android.apps.model.Chapter
import com.android.apps.model.RealmDownload
import com.android.apps.model.Story
import com.android.apps.realm.RealmDB
import com.android.apps.realm.RealmDBKt
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import io.realm.Realm
import java.util.UUID

/**
 * The chapters of [story] in its order: rows with name and date ([VIEW_TYPE] 0) or a grid of chapter numbers
 * (1). The current chapter (the stored one when the story is in history) is drawn in the accent colour. List
 * rows of pro users have a download control.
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
        // Only list rows have a date and a download control.
        holder.itemView.findViewById<TextView>(R.id.chapter_date)?.text = chapter.date
        holder.itemView.findViewById<TextView>(R.id.download_chapter)?.let { bindDownload(holder, it, chapter) }
        holder.itemView.setOnClickListener { clickItem?.onClick(story, chapter.index) }
    }

    /**
     * Shown to pro users only: "Download" queues [chapter]; while it is queued the control shows its progress,
     * read again each second, and a tap cancels it.
     */
    private fun bindDownload(holder: ViewHolder, control: TextView, chapter: Chapter) {
        holder.itemView.removeCallbacks(holder.rebind)
        control.visibility = if (Preferences.default["PRO_VERSION", -1] != -1) View.VISIBLE else View.GONE
        if (control.visibility == View.GONE) return
        val shown = queued(chapter.index)
        control.text = shown?.let { control.context.getString(R.string.download_progress, it.progress) }
            ?: control.context.getString(R.string.download)
        if (shown != null) holder.itemView.postDelayed(holder.rebind, 1000)
        control.setOnClickListener {
            val record = queued(chapter.index)
            if (record != null) {
                DownloadChapterWorker.cancelDownload(record)
            } else {
                val download =
                    RealmDownload(UUID.randomUUID().toString(), story.url, chapter.chapterLink.orEmpty(), chapter.index)
                RealmDB.realmDownloadInstance.use { RealmDBKt.addRealmDownload(it, listOf(download)) }
                DownloadChapterWorker.downloadChapter(control.context, listOf(download))
            }
            holder.rebind.run()
        }
    }

    /** A copy of the queued download of chapter [index] of the story, if any. */
    private fun queued(index: Int) = RealmDB.realmDownloadInstance.use { realm ->
        realm.where(RealmDownload::class.java).equalTo("idStory", story.url).findAll()
            .find { it.chapterIndex == index }?.run { RealmDownload(uuid, idStory, urlChapter, chapterIndex, progress) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.chapter_name)
        val nameColors = name.textColors

        /** Binds this row again in the same row view (a payload), for the download progress. */
        val rebind = Runnable { if (adapterPosition != RecyclerView.NO_POSITION) notifyItemChanged(adapterPosition, this) }
    }

    interface OnClick {
        /** [position] is the tapped chapter's index. */
        fun onClick(data: Story, position: Int)
    }
}
