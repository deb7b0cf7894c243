/*
 * Exposes the asset repository through callback methods: each method passes its suspending
 * repository call and the caller's callbacks to callbackBySuspend, with this class as the
 * coroutine scope. Reads deliver a list or a nullable asset, and update reports either success or
 * an ErrorCause.
 */
package ch.jalderel.meringue.data.service.regular

import ch.jalderel.meringue.common.extensions.callbackBySuspend
import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.ErrorCause
import ch.jalderel.meringue.data.repository.AssetRepository
import ch.jalderel.meringue.publicapi.service.regular.AssetServiceRegular
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class AssetServiceRegularImpl(private val assetRepository: AssetRepository) :
    AssetServiceRegular,
    CoroutineScope {
    /**
     * One Job per instance, joined to the main dispatcher below, so coroutines started in this
     * scope become its children.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun getAll(onResult: (List<Asset>) -> Unit) {
        callbackBySuspend(onResult) {
            assetRepository.getAssets()
        }
    }

    override fun getById(id: Long, onResult: (Asset?) -> Unit) {
        callbackBySuspend(onResult) {
            assetRepository.getAssetById(id)
        }
    }

    override fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit) {
        callbackBySuspend(onSuccess, onError) {
            assetRepository.updateAssets()
        }
    }
}
