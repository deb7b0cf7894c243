/*
 * Callback version of the asset service: queries pass their data to onResult, getById's result may
 * be null, and update reports through onSuccess or onError with an ErrorCause.
 */
package ch.jalderel.meringue.publicapi.service.regular

import ch.jalderel.meringue.common.model.Asset
import ch.jalderel.meringue.common.model.ErrorCause

interface AssetServiceRegular {
    fun getAll(onResult: (assets: List<Asset>) -> Unit)
    fun getById(id: Long, onResult: (asset: Asset?) -> Unit)
    fun update(onSuccess: () -> Unit, onError: (ErrorCause) -> Unit)
}
