package com.qualeno.android.core.model.result

/**
 * The cards of a user, in the order the API lists them.
 */
data class ListUserCardsResult(
    val cards: List<ListUserCardsItem>
)
