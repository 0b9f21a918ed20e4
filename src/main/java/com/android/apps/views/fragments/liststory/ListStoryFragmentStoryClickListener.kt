/*
 * Routes a tapped story. Under a category titled with the recently-read text, a chapterless story
 * is reloaded from history, then fetched online or rebuilt offline from downloaded chapter files,
 * while stories with chapters switch screen. Other categories open the detail screen, sometimes
 * after an ad chosen by a shared counter. The search view is reset afterwards.
 */
package com.android.apps.views.fragments.liststory

import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.ListStoryAdapter
import com.android.apps.extensions.FunctionsKt
import com.android.apps.extensions.SimpleDateFormatKt
import com.android.apps.model.Chapter
import com.android.apps.model.ROOT_PATH
import com.android.apps.model.Story
import com.android.apps.realm.RealmDBKt
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.networkAvailable
import com.android.apps.utils.permission.Permissions
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import io.realm.Realm
import java.io.File

class ListStoryFragmentStoryClickListener(val fragment: ListStoryFragment) : ListStoryAdapter.OnClick {
    override fun clickItem(data: Story) {
        // With no category, nothing happens, not even the search reset.
        fragment.objCategory?.let {
            if (it.title.contains(fragment.getString(R.string.recently_read))) {
                if (data.chapters == null || data.chapters.isEmpty()) { //nếu manga ko có chapter nào
                    // The history copy replaces fragment.story, which the offline branch edits.
                    fragment.story = RealmDBKt.getStoryInHistory(fragment.realm, data.url)
                    if (networkAvailable()) {
                        // No navigation happens here; the chapter request is only started on the
                        // view model.
                        fragment.storyViewModel.getListChapter(data.url)
                    } else { //mất mạng = ko xem được online sẽ seach và lấy về manga đã log
                        // Downloaded chapters sit in a folder named by the md5 of the story URL
                        // under ROOT_PATH.
                        val listFile = File("$ROOT_PATH/${FunctionsKt.md5(fragment.story!!.url)}")
                        if (listFile.exists()) {
                            Permissions
                                .Builder(fragment.requireContext())
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .ensure()
                                .requestIfFailed()
                                .onGranted { _, _ ->
                                    val list = listFile.listFiles()
                                    (list.indices).forEach { index ->
                                        fragment.realm.executeTransaction(Realm.Transaction {
                                            // Each file becomes one chapter in its own
                                            // transaction; a file named chapter_12 gives number 12
                                            // and title Chapter 12, and a name lacking chapter_
                                            // plus an integer throws.
                                            fragment.story!!.chapters.add(
                                                Chapter(
                                                    list[index].name.split("chapter_")[1].toInt(),
                                                    list[index].name.replace('_', ' ').replace('c','C'),
                                                    null,
                                                    SimpleDateFormatKt.formatDateTime("MMM-dd-yy",list[index].lastModified()),
                                                    false
                                                )
                                            )
                                        })
                                    }
                                    // Navigation waits until all files are added, so the detail
                                    // screen gets the rebuilt list.
                                    fragment.gotoStoryDetail(fragment.story!!)
                                }
                                .onDenied { _, _ ->
                                    fragment.context?.let { context -> fragment.showDialogGotoSetting(context) }
                                }
                                .check()
                        } else fragment.gotoStoryDetail(fragment.story!!)
                    }
                } else fragment.switchScreen(data)
            } else {
                // An ad shows only when the count is 1, 5 or 10 and the PRO_VERSION lookup returns
                // -1; the detail screen opens from the ad callback.
                if ((AdsUtils.count == 1 || AdsUtils.count == 5 || AdsUtils.count == 10)
                    && Preferences.default["PRO_VERSION", -1] == -1
                ) {
                    AdsUtils.showAd {
                        fragment.gotoStoryDetail(data)
                    }
                } else {
                    fragment.gotoStoryDetail(data)
                }
                // The counter rises on every tap outside recently read, whether or not an ad
                // showed.
                AdsUtils.count++
            }
            // Clears the query without submitting, then collapses and unfocuses the search box.
            fragment.searchView?.apply {
                setQuery("",false)
                isIconified = true
                clearFocus()
            }
        }
    }
}
