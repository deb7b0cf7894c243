package ch.jalderel.meringue.di

/**
 * Uses a 24-hour clock (HH) and has no zone or offset field.
 */
internal const val DATE_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"
