/*
 * Gives every application call pipeline access to a conversion service.
 */
package io.ktor.server.plugins.dataconversion

import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.pluginOrNull
import io.ktor.util.converters.ConversionService
import io.ktor.util.converters.DefaultConversionService

/**
 * Falls back to DefaultConversionService when the DataConversion plugin is not installed.
 */
public val ApplicationCallPipeline.conversionService: ConversionService
    get() = pluginOrNull(DataConversion) ?: DefaultConversionService
