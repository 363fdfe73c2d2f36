/*
 * Immutable pair of an action name and its string data.
 */
package com.zenbefen.android.jinhua.helper

data class ReceiverModel(
    val action: String,
    val data: String
)
