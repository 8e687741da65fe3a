package io.ktor.server.plugins.dataconversion

import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.BaseApplicationPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.converters.DataConversion as DataConversionService

/**
 * Application plugin whose instance is a ConversionService made from the converters registered
 * in its configuration, e.g. `install(DataConversion) { convert<T> { decode { ... }; encode { ... } } }`;
 * types with no registered converter go to DefaultConversionService.
 */
public object DataConversion :
    BaseApplicationPlugin<ApplicationCallPipeline, DataConversionService.Configuration, DataConversionService> {

    override val key: AttributeKey<DataConversionService> = AttributeKey("DataConversion")

    override fun install(
        pipeline: ApplicationCallPipeline,
        configure: DataConversionService.Configuration.() -> Unit
    ): DataConversionService = DataConversionService(DataConversionService.Configuration().apply(configure))
}
