/*
 * Asks the user for a chapter number and opens the reading screen at that chapter. getInstance
 * hands in the story and keeps its url in the arguments. onViewCreated opens a Realm, resolves the
 * story, and connects the confirm button and the Enter key to eventInputNumber; both act only when
 * the IS_SUPPORT_COUNTRY_CODE preference is true. eventInputNumber checks the number against the
 * highest chapter index of the story's history record, creating that record first if it is absent,
 * then notifies the chapter list and detail screen. gotoReadingScreen may show an ad before
 * startReadingActivity launches reading and finishes any hosting ReadingActivity.
 */
package com.android.apps.views.fragments.dialogfragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.android.apps.R
import com.android.apps.extensions.toast
import com.android.apps.extensions.FunctionsKt
import com.android.apps.model.Story
import com.android.apps.model.changeChapter
import com.android.apps.realm.RealmDBKt
import com.android.apps.utils.ads.AdsUtils
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.views.activities.reading.ReadingActivity
import com.android.apps.views.fragments.storydetail.ChapterFragment
import com.android.apps.views.fragments.storydetail.StoryDetailFragment
import io.realm.Realm

class DialogInputChapter : DialogFragment() {
    /**
     * Chapter number the user typed. It stays -1 until a number is parsed and is passed to
     * startReading.
     */
    private var input = -1
    private lateinit var story: Story
    private lateinit var realm: Realm

    companion object {
        fun getInstance(data: Story): DialogInputChapter {
            return DialogInputChapter().apply {
                story = data
                // Keeping the url in the arguments lets onViewCreated look the story up again when
                // story was never assigned.
                arguments = Bundle().apply { putString("URL_STORY", data.url) }
            }
        }
    }

    private fun eventInputNumber() {
        if (requireView().findViewById<EditText>(R.id.input_number).text.isNullOrEmpty()) {
            dismiss()
        } else {
            input = requireView().findViewById<EditText>(R.id.input_number).text.toString().toInt()
            // The story is replaced by its history record so its chapters come from Realm; a new
            // record returned by addHistory becomes the story.
            story = if (!RealmDBKt.isExistsStoryInHistory(realm, story.url)) {
                RealmDBKt.addHistory(realm, story)
            } else {
                RealmDBKt.getStoryInHistory(realm, story.url)!!
            }
            // Example: if chapter indices go up to 120, entering 121 shows the toast and leaves
            // the dialog open, while 120 or lower goes on to reading.
            if (input > story.chapters.max("index")!!.toInt()) {
                requireContext().toast(getString(R.string.chapter_not_exist))
            } else {
                ChapterFragment.chapterAdapter?.addChangeListener(story)
                StoryDetailFragment.detailFragment?.addChangeListener(story)
                gotoReadingScreen()
                dismiss()
            }
        }
    }

    private fun gotoReadingScreen() {
        // The ad check and the changeChapter increment happen only when ReadingActivity.second
        // exceeds 20; otherwise reading starts directly.
        if (ReadingActivity.second > 20) {
            // Show an ad on every third chapter change for non-pro users
            if (changeChapter % 3 == 1 && Preferences.default.get(
                    "PRO_VERSION",
                    -1
                ) == -1
            ) {
                AdsUtils.showAd {
                    startReadingActivity()
                }
            } else {
                startReadingActivity()
            }
            ++changeChapter
        } else {
            startReadingActivity()
        }
    }

    private fun startReadingActivity() {
        context?.let { FunctionsKt.startReading(it, input, story.url) }
        // When the dialog is hosted by a ReadingActivity, that activity is finished so the newly
        // started reading screen replaces it.
        if (context is ReadingActivity) {
            (context as ReadingActivity).finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_goto_chapter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Realm must be open before the story lookup below and before any input event reaches
        // eventInputNumber.
        realm = Realm.getDefaultInstance()
        // A dialog recreated by the system (rotation) has only its arguments: its story is read back.
        if (!::story.isInitialized) story = RealmDBKt.getStoryInHistory(realm, requireArguments().getString("URL_STORY"))!!

        requireView().findViewById<Button>(R.id.confirm_chapter).setOnClickListener {
            if (Preferences.default.get("IS_SUPPORT_COUNTRY_CODE", false)) {
                eventInputNumber()
            }
        }

        requireView().findViewById<EditText>(R.id.input_number).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                && Preferences.default.get("IS_SUPPORT_COUNTRY_CODE", false)
            ) {
                eventInputNumber()
            }
            // Returning false leaves the key event unconsumed, so the EditText still receives it.
            false
        }
    }

}
