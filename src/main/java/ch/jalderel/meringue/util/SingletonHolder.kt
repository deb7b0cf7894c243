/*
 * Lazily builds a single T from the argument of the first getInstance call and returns that same
 * instance to every later caller, ignoring their arguments. A volatile read plus a second check
 * under the lock creates it at most once. After use the creator is cleared so whatever it captured
 * can be released.
 */
package ch.jalderel.meringue.util

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
