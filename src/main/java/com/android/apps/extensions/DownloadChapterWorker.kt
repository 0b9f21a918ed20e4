/*
 * Downloads manga chapters in the background through WorkManager, with one unique work request per
 * download record, keyed by its uuid. The companion's downloadChapter sets the shared workManager.
 * It then either drops a record whose chapter folder already exists or enqueues a worker whose
 * input carries the story id, chapter link, index and uuid. Each worker's doWork resolves the
 * chapter's image list and fetches every image into ROOT_PATH/md5(story)/chapter_N with a referer
 * chosen from the story id. It updates the record's progress after each image and deletes the
 * record when done. The cancel methods stop the unique work, remove the chapter folder and delete
 * the matching records.
 */
package com.android.apps.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.apps.model.ROOT_PATH
import com.android.apps.model.RealmDownload
import com.android.apps.realm.RealmDB
import com.android.apps.realm.RealmDBKt
import com.apps.library.manga_parser.HelperParser
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.requests.tryCancel
import com.github.kittinunf.fuel.httpDownload
import java.io.File
import java.util.Calendar

class DownloadChapterWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Holds the current in-flight image request so onStopped can cancel it from another thread; it
     * is replaced for every image.
     */
    private var task: Request? = null

    companion object {
        const val LINK_DOWNLOAD = "QUEUE_DOWNLOAD"
        const val CHAPTER_INDEX = "CHAPTER_INDEX"
        const val UUID_DOWNLOAD = "UUID_DOWNLOAD"
        const val URL_STORY = "URL_STORY"
        /**
         * Set by downloadChapter and read by startDownload; while it is null, the safe call in
         * startDownload skips the enqueue.
         */
        private var workManager: WorkManager? = null

        @SuppressLint("RestrictedApi")
        private fun createInputData(
            idStory: String?,
            urlChapter: String?,
            chapterIndex: Int,
            uuid: String?
        ): Data {
            // These keys match the reads in doWork; a null id, link or uuid is stored as null and
            // read back as null.
            val builder = Data.Builder()
            builder.put(URL_STORY, idStory)
            builder.put(LINK_DOWNLOAD, urlChapter)
            builder.put(CHAPTER_INDEX, chapterIndex)
            builder.put(UUID_DOWNLOAD, uuid)
            return builder.build()
        }

        private fun startDownload(idStory: String, uuid: String, urlChapter: String, chapterIndex: Int) {
            // Work waits until a network connection exists and storage is not low.
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)

                    .setRequiresStorageNotLow(true)
                    .build()
            val downloadRequest =
                OneTimeWorkRequestBuilder<DownloadChapterWorker>()
                    .setInputData(
                        createInputData(
                            idStory,
                            urlChapter,
                            chapterIndex,
                            uuid
                        )
                    )
                    .setConstraints(constraints)

                    .build()
            val start = Calendar.getInstance().time
            Log.d("TIME_A", start.time.toString())
            // Work is unique per uuid with KEEP, so if pending or running work already has this
            // uuid, that work stays and this request is dropped.
            workManager?.enqueueUniqueWork(uuid, ExistingWorkPolicy.KEEP, downloadRequest)
        }

        fun cancelAllDownload(data: List<RealmDownload>) {
            // For each record, its work is stopped and its chapter folder deleted; all records are
            // removed in one batch after the loop.
            for (i in data.indices) {
                (workManager ?: WorkManager.getInstance()).cancelUniqueWork(data[i].uuid)
                // Uses the same path layout as doWork, e.g. a story id hashing to H with index 3
                // gives ROOT_PATH/H/chapter_3.
                val folderChapter =
                    File(
                        ROOT_PATH +
                            "/" +
                            FunctionsKt.md5(data[i].idStory) +
                            "/" +
                            "chapter_" +
                            data[i].chapterIndex
                    )
                folderChapter.deleteRecursively()
            }
            RealmDBKt.deleteAllRealmDownload(RealmDB.realmDownloadInstance)
        }

        fun cancelDownload(realmDownload: RealmDownload) {
            (workManager ?: WorkManager.getInstance()).cancelUniqueWork(realmDownload.uuid)
            val folderChapter =
                File(
                    ROOT_PATH +
                        "/" +
                        FunctionsKt.md5(realmDownload.idStory) +
                        "/" +
                        "chapter_" +
                        realmDownload.chapterIndex
                )
            folderChapter.deleteRecursively()
            // Only the record with this uuid is removed, after its files are gone.
            RealmDBKt.deleteRealmDownload(RealmDB.realmDownloadInstance, realmDownload.uuid)
        }

        fun downloadChapter(context: Context, realmDownload: List<RealmDownload>) {
            // workManager is assigned only here. Before the first call (work persisted from an
            // earlier run), the cancel methods use the app's initialized WorkManager.
            workManager = WorkManager.getInstance(context)
            for (i in realmDownload.indices) {
                val folderChapter =
                    File(
                        ROOT_PATH +
                            "/" +
                            FunctionsKt.md5(realmDownload[i].idStory) +
                            "/" +
                            "chapter_" +
                            realmDownload[i].chapterIndex
                    )
                // An existing folder counts as an already downloaded chapter, so the record is
                // dropped instead of queued.
                if (folderChapter.exists()) {
                    RealmDBKt.deleteRealmDownload(RealmDB.realmDownloadInstance, realmDownload[i].uuid)
                } else {
                    startDownload(realmDownload[i].idStory, realmDownload[i].uuid, realmDownload[i].urlChapter, realmDownload[i].chapterIndex)
                }
            }
        }
    }

    private fun downloadChapter(queue: String?, referer: String, path: String, uuidDownload: String?) {
        // A null link fetches nothing and leaves the record in place.
        if (queue != null) {
            val contentChapterLoader = HelperParser.getListImageChapterContent(queue)
            // The call returns the list directly, so this worker thread waits until the image
            // links are resolved.
            val imageChapter: List<String> = contentChapterLoader.execute()
            for (i in imageChapter.indices) {
                // Checked before each image, so a stop between images removes the partial folder
                // and returns without deleting the record.
                if (isStopped) {
                    val folderChapter = File(path)
                    folderChapter.deleteRecursively()
                    return
                } else {
                    downloadImage(imageChapter[i], referer, i, path)
                    RealmDB.realmDownloadInstance.use {
                        // Each finished image adds 100 / count in integer division, e.g. a chapter
                        // of 4 images adds 25 per image.
                        RealmDBKt.updateProgress(it, 100 / imageChapter.size, uuidDownload)
                    }
                }
            }
            // Reached only after every image is saved; the record is deleted and the folder
            // remains as the downloaded chapter.
            RealmDB.realmDownloadInstance.use {
                RealmDBKt.deleteRealmDownload(it, uuidDownload)
            }
        }
    }

    private fun downloadImage(downloadLink: String, referer: String, index: Int, path: String) {
        // Stored in task before the blocking response call so that onStopped can cancel it
        // mid-transfer.
        task =
            downloadLink.httpDownload()
                .fileDestination { _, _ ->
                    val dirFile = File(path)
                    // Creates the chapter folder the first time an image of the chapter is saved.
                    if (!dirFile.exists()) dirFile.mkdirs()
                    // File name is the image index followed by the first four characters of the link
                    File(dirFile.absolutePath, "$index${downloadLink.trim().substring(0, 4).trim()}")
                }
                .header("Referer", referer)
        // A failed request (error status, network) throws, failing the chapter.
        task?.response()?.third?.get()
    }

    /**
     * Picks a referer by matching the story id against three fixed site prefixes; a null id or no
     * match gives an empty Referer header.
     */
    private fun getReferer(idStory: String?): String {
        var referer = ""
        if (idStory != null) {
            if (idStory.contains("https://www.nettruyen.com/")) {
                referer = "https://www.nettruyen.com/"
            } else if (idStory.contains("https://mangakakalot.com/")) {
                referer = "https://mangakakalot.com/"
            } else if (idStory.contains("https://manganelo.com/")) {
                referer = "https://manganelo.com/"
            }
        }
        return referer
    }

    override fun doWork(): Result {
        // A worker that is stopped before it starts fails without touching files or the record.
        if (isStopped) {
            return Result.failure()
        }
        val linkImage = inputData.getString(LINK_DOWNLOAD)
        val idStory = inputData.getString(URL_STORY)
        val chapterIndex = inputData.getInt(CHAPTER_INDEX, 0)
        val uuidDownload = inputData.getString(UUID_DOWNLOAD)
        // Same layout the companion builds, so its existence checks and cancels find these files.
        val path = "$ROOT_PATH/${idStory?.let { FunctionsKt.md5(it) }}/chapter_$chapterIndex"
        try {
            val start = Calendar.getInstance().time
            Log.d("TIME_A", start.time.toString())
            downloadChapter(linkImage, getReferer(idStory), path, uuidDownload)
        } catch (e: Exception) {
            // A partial folder would count as downloaded, so it goes and the record stays queued.
            File(path).deleteRecursively()
            Log.d("Download failed", "Download failed")
            return Result.failure()
        }
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        // Interrupts the current image request; any remaining images are skipped by the isStopped
        // check in the image loop.
        task?.tryCancel(true)
        task = null
    }
}
