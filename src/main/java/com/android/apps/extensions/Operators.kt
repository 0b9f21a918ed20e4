/*
 * Lets a JSONArray drive for loops, casting every element to JSONObject.
 */
package com.android.apps.extensions

import org.json.JSONArray
import org.json.JSONObject

operator fun JSONArray.iterator(): Iterator<JSONObject> = (0 until length()).asSequence().map { get(it) as JSONObject }.iterator()
