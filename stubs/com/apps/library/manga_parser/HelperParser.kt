/*
 * Stand-in for the maker's manga parser library (com.apps.library.manga_parser): it fetches a site's pages over
 * HTTP with jsoup and reads them in a simple markup of its own, documented here. Pages must be served as text/html;
 * links and image addresses may be relative to the page.
 *
 * Home page (the source's site address): blocks, each a title, the address of its listing and its stories
 *     <div class="block" data-title="Latest" data-url="/latest"> <div class="story">…</div> … </div>
 * A story in a block or a listing: link and name, thumbnail, latest chapter and views (the last two optional)
 *     <div class="story"><a href="/story/one">One</a><img class="thumbnail" src="/one.png">
 *         <span class="latest-chapter">Chapter 12</span><span class="views">1,024</span></div>
 * Listing page N (from 1): `<listing address>?page=N` (`&page=N` when the address has a query), stories as above.
 * Story page: name, thumbnail and chapters (index, name, link, date)
 *     <h1 class="name">One</h1><img class="thumbnail" src="/one.png">
 *     <div class="chapter" data-index="1"><a href="/story/one/1">Chapter 1</a><span class="date">Jan-01-21</span></div>
 * Chapter page: its images in reading order
 *     <img class="page" src="/one/1/0.png"><img class="page" src="/one/1/1.png">
 */
package com.apps.library.manga_parser

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * Reads home blocks, listings, story pages and chapter pages of a site in the markup above. Calls block on the
 * network and throw on failure.
 */
object HelperParser {

    /** A home block: its title, the address of its listing and its stories. */
    data class BlockInfo(val title: String, val url: String, val stories: List<StoryInfo>)

    /** A story of a block, listing or story page; [chapters] only from a story page. */
    data class StoryInfo(
        val name: String,
        val url: String,
        val thumbnail: String,
        val latestChapter: String = "",
        val views: String = "",
        val chapters: List<ChapterInfo> = emptyList()
    )

    /** A chapter of a story page. */
    data class ChapterInfo(val index: Int, val name: String, val link: String, val date: String)

    /** Loads a chapter page's image addresses, in reading order, on [execute]. */
    class ChapterContentLoader(private val chapterUrl: String) {
        fun execute(): List<String> = fetch(chapterUrl).select("img.page").map { it.absUrl("src") }
    }

    fun getListImageChapterContent(chapterUrl: String) = ChapterContentLoader(chapterUrl)

    fun getHome(siteUrl: String): List<BlockInfo> = fetch(siteUrl).select(".block").map {
        BlockInfo(it.attr("data-title"), it.absUrl("data-url"), stories(it))
    }

    fun getListStory(url: String, page: Int): List<StoryInfo> =
        stories(fetch(url + (if ('?' in url) "&" else "?") + "page=$page"))

    fun getStory(url: String): StoryInfo {
        val page = fetch(url)
        return StoryInfo(
            page.select(".name").text(),
            url,
            page.select("img.thumbnail").attr("abs:src"),
            chapters = page.select(".chapter[data-index]").map {
                val link = it.selectFirst("a[href]")
                ChapterInfo(it.attr("data-index").toInt(), link.text(), link.absUrl("href"), it.select(".date").text())
            }
        )
    }

    private fun stories(root: Element) = root.select(".story").map {
        val link = it.selectFirst("a[href]")
        StoryInfo(
            link.text(),
            link.absUrl("href"),
            it.select("img.thumbnail").attr("abs:src"),
            it.select(".latest-chapter").text(),
            it.select(".views").text()
        )
    }

    private fun fetch(url: String): Document = Jsoup.connect(url).get()
}
