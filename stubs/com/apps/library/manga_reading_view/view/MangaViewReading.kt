// Stand-in for the maker's reading view (library com.apps.library.manga_reading_view, not
// available): just the members the app calls.
package com.apps.library.manga_reading_view.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.bumptech.glide.Glide

/**
 * A chapter's images one under the other (Glide), then the ad slot and the chapter picker: a
 * chapter-number field with "Go" and a "Next chapter" button, which report to [chapterClick].
 */
@SuppressLint("ViewConstructor")
class MangaViewReading(context: Context) : RecyclerView(context) {

    /** Told the index of the chapter the reader picks. */
    interface ChapterClick {
        fun onClick(index: Int)
    }

    /** The chapter shown; "Next chapter" picks the one after it. */
    var currentChapter = 0
    lateinit var chapterClick: ChapterClick
    private val images = ArrayList<String>()
    private var adView: View? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = ImageAdapter()
    }

    /** Shows [list] (image addresses or file paths) in place of the images shown so far. */
    @SuppressLint("NotifyDataSetChanged")
    fun addListImage(list: List<String>) {
        images.clear()
        images.addAll(list)
        adapter!!.notifyDataSetChanged()
    }

    /** Puts [view] in the ad slot after the images; null leaves it empty. [type] is not used here. */
    fun addViewAd(view: View?, @Suppress("UNUSED_PARAMETER") type: String = "admob_native") {
        adView = view
        adapter!!.notifyItemChanged(images.size)
    }

    /** Rows: the images, then one footer with the ad slot and the chapter picker. */
    private inner class ImageAdapter : Adapter<ViewHolder>() {

        override fun getItemCount() = images.size + 1

        override fun getItemViewType(position: Int) = if (position < images.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(if (viewType == 0) imageView() else footer(parent)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position < images.size) {
                Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageView)
            } else {
                val slot = holder.itemView.findViewById<FrameLayout>(R.id.ad_slot)
                slot.removeAllViews()
                adView?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    slot.addView(it)
                }
            }
        }
    }

    private fun imageView() = ImageView(context).apply {
        adjustViewBounds = true
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun footer(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_manga_reading_footer, parent, false)
        val number = view.findViewById<EditText>(R.id.chapter_number)
        view.findViewById<View>(R.id.go_chapter).setOnClickListener {
            number.text.toString().toIntOrNull()?.let { chapterClick.onClick(it) }
        }
        view.findViewById<View>(R.id.next_chapter).setOnClickListener {
            chapterClick.onClick(currentChapter + 1)
        }
        return view
    }
}
