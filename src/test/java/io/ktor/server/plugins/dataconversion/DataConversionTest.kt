/*
 * Checks which conversion service a Ktor application exposes. With DataConversion installed and a
 * Point converter that reads and writes "x,y" strings, the captured service converts Point both
 * ways and still converts Int. Without the plugin, conversionService is the
 * DefaultConversionService object. In both cases the service is captured inside the application
 * block and used after the application has started.
 */
package io.ktor.server.plugins.dataconversion

import io.ktor.server.application.install
import io.ktor.server.testing.testApplication
import io.ktor.util.converters.ConversionService
import io.ktor.util.converters.DefaultConversionService
import io.ktor.util.reflect.typeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class DataConversionTest {

    data class Point(val x: Int, val y: Int)

    @Test
    fun conversionServiceIsInstalledDataConversionElseDefault() {
        var service: ConversionService? = null
        testApplication {
            application {
                install(DataConversion) {
                    convert<Point> {
                        // decode expects exactly one value and splits it at the comma, so "1,2"
                        // gives Point(1, 2).
                        decode { values -> values.single().split(",").let { Point(it[0].toInt(), it[1].toInt()) } }
                        encode { value -> listOf("${value.x},${value.y}") }
                    }
                }
                service = conversionService
            }
            startApplication()
        }
        assertEquals(Point(1, 2), service!!.fromValues(listOf("1,2"), typeInfo<Point>()))
        assertEquals(listOf("3,4"), service!!.toValues(Point(3, 4)))
        /**
         * Int has no converter registered here, yet "5" still decodes.
         */
        assertEquals(5, service!!.fromValues(listOf("5"), typeInfo<Int>()))

        testApplication {
            application { service = conversionService }
            startApplication()
        }
        assertSame(DefaultConversionService, service)
    }
}
