package com.android.apps.model

/**
 * The home row of favourites whose source lists new chapters.
 */
class FavoritesNewUpdate(val listStory: List<Story>?) : Item
