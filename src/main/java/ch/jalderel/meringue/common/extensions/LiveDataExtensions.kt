/*
 * Derives a LiveData that passes on only the source values the predicate accepts.
 */
package ch.jalderel.meringue.common.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T : Any> LiveData<T>.filter(predicate: (newValue: T) -> Boolean): LiveData<T> {
  // MediatorLiveData observes the source only while the returned LiveData has active observers.
  val mediator = MediatorLiveData<T>()

  mediator.addSource(this) {
    if (predicate.invoke(it)) {
      // postValue delivers on the main thread, and several values posted before it runs reach
      // observers only as the last one.
      mediator.postValue(it)
    }
  }

  return mediator
}
