package com.qualeno.android.checkout.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

/**
 * The Gson that turns checkout objects into the JSON attached to logged events. A card scheme's
 * Regex fields are written as their pattern text.
 */
val GetGson: Gson = GsonBuilder()
    .registerTypeAdapter(Regex::class.java, JsonSerializer<Regex> { src, _, _ -> JsonPrimitive(src.pattern) })
    .create()
