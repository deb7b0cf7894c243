/*
 * Converts between second and millisecond counts; null counts as zero.
 */
package ch.jalderel.meringue.common.extensions

import java.util.Date

private const val UNIX_TO_ANDROID_TIMESTAMP_RATIO = 1000

/**
 * Multiplies by 1000, so 5 gives 5000.
 */
fun Long?.toUnixTime(): Long = (this ?: 0) * UNIX_TO_ANDROID_TIMESTAMP_RATIO

/**
 * Integer division truncates: a Date at 1999 ms gives 1.
 */
fun Date?.toUnixTime(): Long = (this?.time ?: 0) / UNIX_TO_ANDROID_TIMESTAMP_RATIO
