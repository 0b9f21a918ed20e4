package com.android.apps.model

/**
 * The home row of the missions panel.
 */
class MissionItem : Item
