/*
 * Serializable holder of integer-array payloads in which dg1, dg2 and sod are required and the
 * other fields may be null.
 */
package com.ixsafen.android.sdk.capture.internal.nfc.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only aaSignedChallenge has a SerialName, which gives it the key aa_signed_challenge.
 */
@Suppress("Detekt.LongParameterList")
@Serializable
public class NfcUploadData(
    public val dg1: IntArray,
    public val dg2: IntArray,
    public val dg11: IntArray?,
    public val dg12: IntArray?,
    public val dg13: IntArray?,
    public val dg14: IntArray?,
    public val dg15: IntArray?,
    public val sod: IntArray,
    @SerialName("aa_signed_challenge")
    public val aaSignedChallenge: IntArray?
)
