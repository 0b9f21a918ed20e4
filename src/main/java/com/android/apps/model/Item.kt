package com.android.apps.model

/**
 * A row of the home list.
 */
interface Item
