/*
 * Lets an interceptor pick requests by predicate and build their headers separately.
 */
package ch.jalderel.meringue.data.source.remote.util

import okhttp3.Interceptor
import okhttp3.Request

interface InterceptExclusion {
    fun predicate(chain: Interceptor.Chain): Boolean
    fun processor(chain: Interceptor.Chain): Request.Builder
}
