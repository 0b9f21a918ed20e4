/*
 * Shows a full-screen bottom sheet listing the chapters of one story taken from Realm history, and
 * opens the reader at a tapped chapter. getInstance puts the story URL in the arguments, and
 * onViewCreated looks the story up with it. initListChapter then builds the adapter and grid from
 * the saved list style, and eventClick wires the taps and the style toggle. One Realm instance,
 * opened when the fragment is built, serves both the lookup and the adapter and is closed on
 * dismiss.
 */
package com.android.apps.views.fragments.bottomsheet

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ChapterAdapter
import com.android.apps.model.Story
import com.android.apps.model.changeChapter
import com.android.apps.realm.RealmDBKt
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.bottomsheet.FullscreenBottomSheetDialogFragment
import com.android.apps.utils.divider.CustomItemDecoration
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.views.activities.reading.ReadingActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.realm.Realm

class BottomSheetChapter : FullscreenBottomSheetDialogFragment() {
  private val urlStory: String by lazy { arguments?.getString("URL_STORY") ?: "" }
  /**
   * Opened at construction and handed to ChapterAdapter, so the adapter reads through this same
   * instance until onDismiss closes it.
   */
  private val realm: Realm = Realm.getDefaultInstance()
  private val prefers by lazy { Preferences.default }
  private var storyInDB: Story? = null
  private var chapterAdapter: ChapterAdapter? = null
  private var gridLayoutManager: GridLayoutManager? = null
  /**
   * Lazy so that requireContext runs only once the fragment is attached; a THEME of 0 picks the
   * light divider. The one cached instance lets the style toggle remove exactly the decoration it
   * added earlier.
   */
  private val dividerItemDecoration by lazy {
    CustomItemDecoration(
      requireContext(), RecyclerView.VERTICAL,
      if (prefers.get("THEME", 0) == 0) R.drawable.custom_divider else R.drawable.custom_divider_dark_mode
    )
  }

  private fun eventClick() {
    chapterAdapter?.setClickItem(object : ChapterAdapter.OnClick {
      override fun onClick(data: Story, position: Int) {
        // Only when ReadingActivity.second exceeds 20 does a chapter change count toward the ad
        // cadence; otherwise the reader opens directly and changeChapter stays as it is.
        if (ReadingActivity.second > 20) {
          // Non-pro users see an ad on every third chapter change
          if (changeChapter % 3 == 1 && Preferences.default
              .get("PRO_VERSION", -1) == -1
          ) {
            // Here the reader is started from the callback given to showAd rather than straight
            // away.
            AdsUtils.showAd {
              startReadingActivity(data, position)
            }
          } else {
            startReadingActivity(data, position)
          }
          // The counter rises after the check, so a value of 1 shows the ad and becomes 2; the
          // next ad comes at 4, then at 7.
          changeChapter++
        } else {
          startReadingActivity(data, position)
        }
      }
    })
    requireView().findViewById<Toolbar>(R.id.toolbar_chapter_screen).setNavigationOnClickListener {
      dismiss()
    }

    requireView().findViewById<FloatingActionButton>(R.id.fab_view_type).setOnClickListener {
      // STYLES_LIST_CHAPTER 0 means one column with dividers and 1 means five columns without;
      // each tap flips the stored value and rebuilds the list to match.
      if (prefers.get("STYLES_LIST_CHAPTER", 0) == 0) {
        prefers.put("STYLES_LIST_CHAPTER", 1)
        gridLayoutManager?.spanCount = 5
        chapterAdapter?.VIEW_TYPE = 1
        // A fresh pool keeps view holders made for the old VIEW_TYPE from being reused under the
        // new one.
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading)
          .setRecycledViewPool(RecyclerView.RecycledViewPool())
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading)
          .removeItemDecoration(dividerItemDecoration)
        // The adapter is set again and then notified, so every row is rebound with the new view
        // type.
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).adapter =
          chapterAdapter
        chapterAdapter?.notifyDataSetChanged()
        requireView().findViewById<FloatingActionButton>(R.id.fab_view_type).setImageDrawable(
          ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_show_list_by_chapter
          )
        )
      } else {
        prefers.put("STYLES_LIST_CHAPTER", 0)
        gridLayoutManager?.spanCount = 1
        chapterAdapter?.VIEW_TYPE = 0
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading)
          .setRecycledViewPool(RecyclerView.RecycledViewPool())
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading)
          .addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).adapter =
          chapterAdapter
        chapterAdapter?.notifyDataSetChanged()
        requireView().findViewById<FloatingActionButton>(R.id.fab_view_type).setImageDrawable(
          ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_show_list_by_position
          )
        )
      }
    }

  }

  private fun initListChapter() {
    // If the URL has no story in history, nothing is built and chapterAdapter stays null, so the
    // click wiring in eventClick does nothing.
    storyInDB?.let {
      if (prefers.get("STYLES_LIST_CHAPTER", 0) == 0) {
        chapterAdapter = ChapterAdapter(it, realm)
        gridLayoutManager = GridLayoutManager(requireContext(), 1)
        requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading)
          .addItemDecoration(dividerItemDecoration)
        requireView().findViewById<FloatingActionButton>(R.id.fab_view_type).setImageDrawable(
          ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_show_list_by_position
          )
        )
      } else {
        chapterAdapter = ChapterAdapter(it, realm, 1)
        gridLayoutManager = GridLayoutManager(requireContext(), 5)
        requireView().findViewById<FloatingActionButton>(R.id.fab_view_type).setImageDrawable(
          ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_show_list_by_chapter
          )
        )
      }
      requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).itemAnimator = null
      requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).layoutManager =
        gridLayoutManager
      requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).adapter =
        chapterAdapter
      // The target position is found by matching chapter.index against currentChapter, because a
      // chapter's place in the list need not equal its index.
      requireView().findViewById<RecyclerView>(R.id.list_chapter_in_reading).scrollToPosition(
        it.chapters.indexOfFirst { chapter ->
          chapter.index == it.currentChapter
        })
    }
  }

  /**
   * The position comes straight from the adapter's click. When the host is itself a
   * ReadingActivity, it is finished after the new one starts, so the back stack does not keep two
   * readers.
   */
  private fun startReadingActivity(story: Story, position: Int) {
    if (context != null) {
      startActivity(
        Intent(context, ReadingActivity::class.java)
          .putExtra("URL_STORY", story.url)
          .putExtra("CURRENT_CHAPTER", position)
      )
    }
    (context as? ReadingActivity)?.finish()
  }

  override fun getTheme(): Int {
    // A THEME of 0 selects the light style; any other value selects the dark one.
    return if (Preferences.default.get("THEME", 0) == 0) R.style.AppTheme else R.style.DarkTheme
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.full_bottom_sheet_chapter, container, false)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // The shared Realm is closed on dismiss, so neither the adapter nor storyInDB may be used
    // afterwards.
    realm.close()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The toolbar color follows the same THEME value as getTheme.
    if (prefers.get("THEME", 0) == 0) {
      requireView().findViewById<Toolbar>(R.id.toolbar_chapter_screen).setBackgroundColor(
        ContextCompat.getColor(
          requireContext(),
          R.color.colorWhite
        )
      )
    } else {
      requireView().findViewById<Toolbar>(R.id.toolbar_chapter_screen).setBackgroundColor(
        ContextCompat.getColor(
          requireContext(),
          android.R.color.background_dark
        )
      )
    }
    // urlStory comes from getInstance's arguments, which a recreated sheet keeps. It stays empty if
    // the fragment was created another way.
    storyInDB = RealmDBKt.getStoryInHistory(realm, urlStory)
    requireView().findViewById<Toolbar>(R.id.toolbar_chapter_screen).apply {
      title = getString(R.string.tab_chapter)
    }
    // initListChapter must run before eventClick, because eventClick attaches its listener to the
    // chapterAdapter created here.
    initListChapter()
    eventClick()
  }

  companion object {
    /**
     * data is the story URL; it is stored under URL_STORY, the key that urlStory reads lazily.
     */
    fun getInstance(data: String): BottomSheetChapter {
      val fragment = BottomSheetChapter()
      fragment.arguments = Bundle().apply { putString("URL_STORY", data) }
      return fragment
    }

  }

}
