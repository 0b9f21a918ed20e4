/*
 * Renders a home-screen feed from one mixed list of Item objects: story blocks, internal and
 * native ads, an earnings panel, a pro-upgrade block, a view-all button and a favorites-update
 * strip. getItemViewType maps each entry's runtime class to an int code, onCreateViewHolder
 * inflates a layout for that code, and onBindViewHolder switches on the holder class and casts the
 * entry at that position back to the matching model. Native ad content is kept apart in nativeAds,
 * while the list holds only a NativeAd marker row that addAds rebinds. The add and remove methods
 * edit listBlockStory and then send the matching RecyclerView notification.
 */
package com.android.apps.components.adapter.recyclerview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.apps.R
import com.android.apps.extensions.ChangeLanguage
import com.android.apps.extensions.px
import com.android.apps.model.BlockStory
import com.android.apps.model.FavoritesNewUpdate
import com.android.apps.model.Item
import com.android.apps.model.MissionItem
import com.android.apps.model.NativeAd
import com.android.apps.model.ProVersionItem
import com.android.apps.model.Story
import com.android.apps.repository.config.Config.InternalAd.DataAds
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.views.activities.LatestMangasReleasedActivity
import com.android.apps.views.activities.ViewAllStoryActivity
import com.apps.library.missions.view.panel.YourEarningPanelView
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAdView
import com.google.android.ads.nativetemplates.TemplateView
import org.jetbrains.anko.startActivity
import java.util.Locale

class BlockStoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback for the pro-upgrade block: onClick receives 0 when the whole block is tapped and 1
     * when the buy-now button is tapped.
     */
    interface UpgradeProVersion {
        fun onClick(type: Int)
    }

    /**
     * Replaced by a new ListStoryAdapter on every story-block bind, so it refers only to the most
     * recently bound block.
     */
    private lateinit var listStoryAdapter: ListStoryAdapter
    /**
     * When null, taps on the pro block only rebind that row.
     */
    var blockProVersion: UpgradeProVersion? = null
    private val listBlockStory = arrayListOf<Item>()
    private lateinit var listStoryHorizontalAdapter: ListStoryHorizontalAdapter
    /**
     * Holds the loaded ad data for every NativeAd row; the list entries themselves are only
     * position markers.
     */
    private var nativeAds = NativeAd()

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class InternalAdHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class MissionHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class NativeAdHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class BlockProVersionHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class ViewAllHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class FavoritesNewUpdateHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class LoadingBlockFavoritesNewUpdateHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    companion object {
        // View-type codes returned by getItemViewType and resolved in onCreateViewHolder.
        private const val ITEM_BLOCK_STORY = 1
        private const val ITEM_MISSIONS = 2
        private const val INTERNAL_AD = 0
        private const val NATIVE_AD = 3
        private const val BLOCK_PRO_VERSION = 4
        private const val VIEW_ALL = 5
        private const val BLOCK_FAVORITES_NEW_UPDATE = 6
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is InternalAdHolder -> {
                val view = holder.itemView
                // The cast holds because only DataAds entries get INTERNAL_AD and so reach this
                // holder.
                val ad = listBlockStory[position] as DataAds
                view.findViewById<TextView>(R.id.title_qc).text = ad.title
                view.findViewById<TextView>(R.id.goto_store).setOnClickListener {
                    // Opening the store link can fail, for example when nothing can handle the
                    // URI; the failure is swallowed so the tap does nothing instead of crashing.
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.linkStore)))
                    } catch (_: Exception) {
                    }
                }
            }
            is MissionHolder -> {
                val view = holder.itemView as YourEarningPanelView
                // The panel view refreshes its own state; nothing from the list entry is used.
                view.updateEarningState()
            }
            is ViewHolder -> {
                val view = holder.itemView
                val item = listBlockStory[position]  as BlockStory
                view.findViewById<TextView>(R.id.title_block_story).text = item.title.uppercase(Locale.getDefault())
                // These two titles hide the "more" link, so those blocks offer no path to the full
                // list.
                if (item.title == "POPULAR MANGA" || item.title == "Truyện đề cử") {
                    view.findViewById<TextView>(R.id.more_story).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.more_story).visibility = View.VISIBLE
                }
                // A new inner adapter is made on each bind, so a recycled holder never keeps
                // stories from the block it showed before.
                listStoryAdapter = ListStoryAdapter()
                view.findViewById<RecyclerView>(R.id.list_block_story).layoutManager =
                    GridLayoutManager(view.context, 3)
                view.findViewById<RecyclerView>(R.id.list_block_story).adapter = listStoryAdapter
                // Nested scrolling is off so the three-column grid scrolls with the outer list
                // instead of on its own.
                view.findViewById<RecyclerView>(R.id.list_block_story).isNestedScrollingEnabled = false
                listStoryAdapter.updateListStory(item.listStory)

                view.findViewById<TextView>(R.id.more_story).setOnClickListener {
                    // "New Updates" and "New Mangas" send flag 0, "Chapter updates" sends flag 1,
                    // and any other title sends only the item with no flag.
                    when (item.title) {
                        "New Updates" -> view.context.startActivity<LatestMangasReleasedActivity>("flag" to 0, "item" to item)
                        "Chapter updates" -> view.context.startActivity<LatestMangasReleasedActivity>("flag" to 1, "item" to item)
                        "New Mangas" -> view.context.startActivity<LatestMangasReleasedActivity>("flag" to 0, "item" to item)
                        else -> view.context.startActivity<LatestMangasReleasedActivity>("item" to item)
                    }
                    // adapterPosition is read when the click happens, because inserts made after
                    // binding may have moved the row. The payload is ignored here since only the
                    // two-argument bind is overridden, so the whole row is rebound.
                    notifyItemChanged(holder.adapterPosition, BlockStory())
                }
            }
            is NativeAdHolder -> {
                val view = holder.itemView
                // The placeholder image is loaded on every bind and stays visible while neither ad
                // source has content.
                Glide.with(view).load(R.drawable.big_placeholder).into(view.findViewById<ImageView>(R.id.loading_native))
                // An Audience Network ad is preferred; the AdMob ad is used only when no Audience
                // Network ad is present.
                if(nativeAds.fanNativeAd != null) {
                    view.findViewById<ImageView>(R.id.loading_native).visibility = View.GONE
                    // The frame keeps its first child, and a view added by an earlier bind sits at
                    // index 1. Removing it stops ad views from stacking each time the row is
                    // rebound.
                    if(view.findViewById<FrameLayout>(R.id.native_layout_home_screen).childCount > 1) {
                        view.findViewById<FrameLayout>(R.id.native_layout_home_screen).removeViewAt(1)
                    }
                    val adView = NativeAdView.render(view.context, nativeAds.fanNativeAd)
                    view.findViewById<FrameLayout>(R.id.native_layout_home_screen).addView(adView)
                    // The cast works because addView without explicit params gives the child the
                    // FrameLayout's default layout params.
                    val params: FrameLayout.LayoutParams = adView.layoutParams as FrameLayout.LayoutParams
                    // Forces a fixed height of 250 converted by the px extension, in place of the
                    // rendered ad's own height.
                    params.height = 250.px.toInt()
                    adView.layoutParams = params
                } else if(nativeAds.admobNativeAd != null) {

                    view.findViewById<ImageView>(R.id.loading_native).visibility = View.GONE

                    if (view.findViewById<FrameLayout>(R.id.native_layout_home_screen).childCount > 1) {
                        view.findViewById<FrameLayout>(R.id.native_layout_home_screen).removeViewAt(1)
                    }
                    // Passing the frame as root attaches the inflated template to it, which is why
                    // the TemplateView is then looked up inside the frame.
                    View.inflate(view.context, R.layout.native_admob, view.findViewById(R.id.native_layout_home_screen))
                    view.findViewById<FrameLayout>(R.id.native_layout_home_screen).findViewById<TemplateView>(R.id.my_template).setNativeAd(nativeAds.admobNativeAd)
                }
            }
            is BlockProVersionHolder -> {
                val view = holder.itemView
                val item = listBlockStory[position] as ProVersionItem
                Glide.with(view).load(R.drawable.ic_hot).into(view.findViewById<ImageView>(R.id.ic_hot))
                if(item.skuDetails != null) {
                    // When SKU details are present, the price is appended to the label; otherwise
                    // the label is shown without a price.
                    view.findViewById<TextView>(R.id.title_upgrade_pro_version).text = "${view.context.getString(R.string.text_upgrade_to_pro_version_with_price)} ${item.skuDetails?.price}"
                } else {
                    view.findViewById<TextView>(R.id.title_upgrade_pro_version).text = view.context.getString(R.string.text_upgrade_to_pro_version)
                }

                // The current language's source decides two things: whether the download-chapters
                // feature line is shown, and which zoom description (double-tap or tap) appears.
                if(ConfigRepository.getInstance().isSourceHasReadingView(ChangeLanguage.lang)) {
                    view.findViewById<TextView>(R.id.enable_feature_download_chapters).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.enable_feature_zoom_images).text = view.context.getString(R.string.text_enable_feature_double_tap_zoom_image)
                } else {
                    view.findViewById<TextView>(R.id.enable_feature_download_chapters).visibility = View.GONE
                    view.findViewById<TextView>(R.id.enable_feature_zoom_images).text = view.context.getString(R.string.text_enable_feature_tap_zoom_image)
                }

                view.setOnClickListener {
                    blockProVersion?.onClick(0)
                    // Both taps rebind the row with a "clear_collapsing" payload, which this
                    // adapter's two-argument bind does not read.
                    notifyItemChanged(holder.adapterPosition, "clear_collapsing")
                }
                view.findViewById<TextView>(R.id.buy_now).setOnClickListener {
                    blockProVersion?.onClick(1)
                    notifyItemChanged(holder.adapterPosition, "clear_collapsing")
                }
            }
            is ViewAllHolder -> {
                val view = holder.itemView
                val item = listBlockStory[position] as BlockStory

                view.findViewById<Button>(R.id.view_all).setOnClickListener {
                    // Opens the full list for the BlockStory entry whose title is "View All".
                    view.context.startActivity<ViewAllStoryActivity>("item" to item)
                }
            }
            is FavoritesNewUpdateHolder -> {
                val view = holder.itemView
                val item = listBlockStory[position] as FavoritesNewUpdate
                // If the story list is null or empty, nothing is bound, so the holder keeps
                // whatever adapter it already had.
                if(!item.listStory.isNullOrEmpty()) {
                    listStoryHorizontalAdapter = ListStoryHorizontalAdapter()
                    view.findViewById<RecyclerView>(R.id.favorites_new_update).adapter = listStoryHorizontalAdapter
                    // Sorts the stories newest first by lastUpdate. For example, stories with
                    // lastUpdate 5, 9 and 2 are shown in the order 9, 5, 2.
                    listStoryHorizontalAdapter.updateListStory(item.listStory.sortedByDescending { it.lastUpdate })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every branch assigns the holder before it is returned.
        lateinit var holder: RecyclerView.ViewHolder
        when(viewType) {
            INTERNAL_AD -> {
                holder = InternalAdHolder(LayoutInflater.from(parent.context).inflate(R.layout.internal_ad, parent, false))
            }
            ITEM_MISSIONS -> {
                // This panel is built in code rather than inflated, so it is given match-parent
                // width and wrap-content height here, since no layout parent supplies them.
                val missionView = YourEarningPanelView(parent.context)
                missionView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                holder = MissionHolder(missionView)
            }
            NATIVE_AD -> {
                holder = NativeAdHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_home_screen, parent, false))
            }
            BLOCK_PRO_VERSION -> {
                holder = BlockProVersionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_block_upgrade_pro_version, parent, false))
            }
            VIEW_ALL -> {
                holder = ViewAllHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_all, parent, false))
            }
            BLOCK_FAVORITES_NEW_UPDATE -> {
                holder = FavoritesNewUpdateHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_block_favorite_new_udpate, parent, false))
            }
            else -> {
                // ITEM_BLOCK_STORY and any code not listed above both use the story-block layout.
                holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_block_story, parent, false))
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if(listBlockStory.isNotEmpty()) listBlockStory.size
        else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The order of these checks decides the type; any entry that matches none of them must be
        // a BlockStory, or the cast below fails.
        return when (listBlockStory[position]) {
            is DataAds -> {
                INTERNAL_AD
            }
            is MissionItem -> {
                ITEM_MISSIONS
            }
            is NativeAd -> {
                NATIVE_AD
            }
            is ProVersionItem -> {
                BLOCK_PRO_VERSION
            }
            is FavoritesNewUpdate -> {
                BLOCK_FAVORITES_NEW_UPDATE
            }
            else -> {
                val item = (listBlockStory[position] as BlockStory)
                // A BlockStory titled exactly "View All" becomes a button row instead of a story
                // grid.
                if(item.title == "View All") {
                    VIEW_ALL
                } else {
                    ITEM_BLOCK_STORY
                }
            }
        }
    }

    /**
     * Replaces the whole list, so ads, the mission panel, the pro block and the favorites strip
     * added earlier are all dropped.
     */
    fun updateListBlockStory(data: List<BlockStory>) {
        listBlockStory.clear()
        listBlockStory.addAll(data)
        notifyDataSetChanged()
    }

    fun addAds(ad: NativeAd) {
        nativeAds = ad
        // Only the first NativeAd marker is refreshed; its bind then reads the new nativeAds
        // content.
        notifyItemChanged(listBlockStory.indexOfFirst {
            it is NativeAd
        })
    }

    fun addInternalAd(data: DataAds) {
        // Inserting at 0 moves every existing row down by one.
        listBlockStory.add(0, data)
        notifyItemInserted(0)
    }

    fun addItem(data: Item, index: Int = 0) {
        // index must be between 0 and the current size, or ArrayList.add throws.
        listBlockStory.add(index, data)
        notifyItemInserted(index)
    }

    // Inserts the ad right after the first popular/recommended block, or at the top if there is none
    fun addNativeAd() {
        // Example: if the popular block is at index 2, the search gives 2 + 1 = 3 and the ad lands
        // just below it; if no block matches, -1 + 1 = 0.
        val index = listBlockStory.indexOfFirst {
            it is BlockStory && (it.title.contains("POPULAR MANGA", ignoreCase = true) || it.title.contains("Truyện đề cử", ignoreCase = true))
        } + 1
        listBlockStory.add(index, NativeAd())
        notifyItemInserted(index)
    }

    fun removeNativeAd() {
        val position = listBlockStory.indexOfFirst {
            it is NativeAd
        }
        // When no marker is present, nothing is removed and no notification is sent.
        if (position == -1) return
        listBlockStory.removeAt(position)
        notifyItemRemoved(position)
    }

    fun addBlockUpgradeProVersion(data: Item, index: Int) {
        listBlockStory.add(index, data)
        // Unlike the other insert methods, this refreshes every row instead of notifying one
        // insertion.
        notifyDataSetChanged()
    }

    fun removeBlockUpgradeProVersion() {
        // Only the first ProVersionItem is removed; any later ones stay in the list.
        val item = listBlockStory.firstOrNull {
            it is ProVersionItem
        }
        if (item != null) {
            val index = listBlockStory.indexOf(item)
            listBlockStory.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    // Inserts the block in front of the first popular/recommended/latest block, or at the top if there is none
    fun addBlockFavoritesNewUpdate(data: ArrayList<Story>) {
        val index = listBlockStory.indexOfFirst {
            it is BlockStory && (it.title.contains("POPULAR MANGA", ignoreCase = true) || it.title.contains("Truyện đề cử", ignoreCase = true) || it.title.contains("lastest mangas released", ignoreCase = true))
        }.coerceAtLeast(0)
        listBlockStory.add(index, FavoritesNewUpdate(data))

        notifyItemInserted(index)
    }

    fun removeBlockFavoritesNewUpdate() {
        // Only the first favorites strip is removed, and nothing happens when there is none.
        val position = listBlockStory.indexOfFirst {
            it is FavoritesNewUpdate
        }
        if (position == -1) return
        listBlockStory.removeAt(position)
        notifyItemRemoved(position)
    }
}
