/*
 * Bridges suspending work to callbacks and LiveData for callers that do not suspend themselves.
 * Each helper launches in the receiver scope, runs the action on Dispatchers.IO through
 * withContext, then returns to the scope's own context before handing over the result, so
 * callbacks run where the scope runs rather than on an IO thread. Result-returning overloads send
 * Success to onSuccess and Error to onError; the others pass the raw value or only signal
 * completion.
 */
package ch.jalderel.meringue.common.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.jalderel.meringue.common.model.Error
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.common.model.Result
import ch.jalderel.meringue.common.model.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> CoroutineScope.callbackBySuspend(onSuccess: ((T) -> Unit)?, onError: ((ErrorCause) -> Unit)?, action: suspend () -> Result<T>) {
    launch {
        val result = withContext(Dispatchers.IO) {
            action.invoke()
        }

        // A Result that is neither Success nor Error triggers no callback, and a null callback is
        // skipped silently.
        if (result is Success) {
            onSuccess?.invoke(result.value)
        } else if (result is Error) {
            onError?.invoke(result.errorCause)
        }
    }
}

fun <T> CoroutineScope.callbackBySuspend(onResult: ((T) -> Unit)?, action: suspend () -> T) {
    launch {
        val result = withContext(Dispatchers.IO) {
            action.invoke()
        }

        onResult?.invoke(result)
    }
}

fun <T> CoroutineScope.callbackBySuspend(onSuccess: (() -> Unit)?, onError: ((ErrorCause) -> Unit)?, action: suspend () -> Result<T>) {
    launch {
        val result = withContext(Dispatchers.IO) {
            action.invoke()
        }

        if (result is Success) {
            onSuccess?.invoke()
        } else if (result is Error) {
            onError?.invoke(result.errorCause)
        }
    }
}

/**
 * The action's value is discarded; only completion is reported.
 */
fun <T> CoroutineScope.callbackBySuspend(onResult: (() -> Unit)?, action: suspend () -> T) {
    launch {
        withContext(Dispatchers.IO) {
            action.invoke()
        }

        onResult?.invoke()
    }
}

/**
 * Run suspending block on the IO dispatcher and return its result
 */
suspend fun <T> runInBackground(action: suspend () -> T): T {
    return withContext(Dispatchers.IO) {
        action.invoke()
    }
}

/**
 * Run suspending block and convert result to LiveData
 */
fun <T> CoroutineScope.liveDataBySuspend(action: suspend () -> T): LiveData<T> {
    val data = MutableLiveData<T>()

    // The LiveData is returned before the action finishes, so observers see no value until
    // postValue delivers it.
    launch {
        val actionResult = withContext(Dispatchers.IO) {
            action.invoke()
        }

        data.postValue(actionResult)
    }

    return data
}
