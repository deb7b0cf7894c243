/*
 * Converts numeric status ids to states: ids 1 and 2 both give UNREAD, and unknown ids give null.
 */
package ch.jalderel.meringue.common.model

enum class MessageStatus(val id: Int) {
    UNREAD(2),
    READ(5),
    DELETED(6);

    companion object {
        fun fromId(id: Int): MessageStatus? = when (id) {
            1, 2 -> UNREAD
            5 -> READ
            6 -> DELETED
            else -> null
        }
    }
}
