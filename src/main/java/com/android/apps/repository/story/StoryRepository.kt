package com.android.apps.repository.story

import com.android.apps.model.BlockStory
import com.android.apps.model.Chapter
import com.android.apps.model.Story
import com.android.apps.repository.config.ConfigRepository
import com.apps.library.manga_parser.HelperParser
import io.realm.RealmList

/**
 * Stories of the sources through the manga parser, as the app's models. Each call blocks on the network and
 * throws when the page can't be read.
 */
class StoryRepository private constructor() {

    companion object {
        private val shared = StoryRepository()

        fun getInstance() = shared
    }

    /** The site the source of [lang] reads: `site` of that source in the config. */
    fun site(lang: String): String? = ConfigRepository.getInstance().sources?.find { it.langCode.equals(lang, true) }?.site

    /** The home blocks of the source of [lang], from its [site]. */
    fun home(lang: String): List<BlockStory> {
        val site = site(lang) ?: throw IllegalStateException("No site for the source $lang")
        return HelperParser.getHome(site).map { BlockStory(it.title, it.stories.map(::toStory), it.url) }
    }

    /** Page [page] (from 1) of the listing at [url]. */
    fun listStory(url: String, page: Int): List<Story> = HelperParser.getListStory(url, page).map(::toStory)

    /** The story at [url] with its chapters, index ascending. */
    fun story(url: String): Story {
        val page = HelperParser.getStory(url)
        return toStory(page).apply {
            chapters = page.chapters.sortedBy { it.index }
                .mapTo(RealmList()) { Chapter(it.index, it.name, it.link, it.date) }
            chapterCount = chapters.size
            lastedChapter = chapters.lastOrNull()?.chapterName
        }
    }

    /** The image addresses of the chapter page at [chapterUrl], in reading order. */
    fun chapterImages(chapterUrl: String): List<String> = HelperParser.getListImageChapterContent(chapterUrl).execute()

    private fun toStory(story: HelperParser.StoryInfo) =
        Story(story.name, story.url, story.thumbnail, story.latestChapter, story.views)
}
