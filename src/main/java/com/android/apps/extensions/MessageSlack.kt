package com.android.apps.extensions

/**
 * The JSON body of a Slack incoming-webhook message.
 */
class MessageSlack(val text: String)
