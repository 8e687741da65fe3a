/*
 * Round-trips an NfcUploadData through kotlinx.serialization's default Json, checking both the
 * keys it writes and the arrays it reads back.
 */
package com.ixsafen.android.sdk.capture.internal.nfc.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NfcUploadDataTest {

    @Test
    fun encodesAndDecodesWithSignedChallengeKeyAndNullGroups() {
        val data = NfcUploadData(
            dg1 = intArrayOf(1), dg2 = intArrayOf(2), dg11 = null, dg12 = null, dg13 = null,
            dg14 = intArrayOf(14), dg15 = null, sod = intArrayOf(9), aaSignedChallenge = intArrayOf(7, 8)
        )
        val text = Json.encodeToString(data)
        val keys = Json.parseToJsonElement(text).jsonObject.keys
        // The exact key set shows that the null groups dg11, dg12, dg13 and dg15 are still written
        // as entries, and that aaSignedChallenge goes out under a snake_case key.
        assertEquals(setOf("dg1", "dg2", "dg11", "dg12", "dg13", "dg14", "dg15", "sod", "aa_signed_challenge"), keys)

        // Decoding the same text must give back equal arrays, and nulls where nulls went in.
        val back = Json.decodeFromString<NfcUploadData>(text)
        assertArrayEquals(intArrayOf(7, 8), back.aaSignedChallenge)
        assertArrayEquals(intArrayOf(14), back.dg14)
        assertArrayEquals(intArrayOf(9), back.sod)
        assertNull(back.dg11)
        assertNull(back.dg15)
    }
}
