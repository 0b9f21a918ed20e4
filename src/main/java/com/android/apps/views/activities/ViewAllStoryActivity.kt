package com.android.apps.views.activities

/**
 * The "View All" block's listing: the same grid with further pages as [LatestMangasReleasedActivity].
 */
class ViewAllStoryActivity : LatestMangasReleasedActivity()
