/*
 * Reads and writes the last-update timestamps for assets and messages through the DAO. Each date
 * is wrapped in a LastUpdate row built by that type's factory methods. A missing timestamp comes
 * back as null.
 */
package ch.jalderel.meringue.data.source.local

import ch.jalderel.meringue.data.model.LastUpdate
import ch.jalderel.meringue.data.source.local.dao.LastUpdateDao
import java.util.Date

class LastUpdateDataSource(private val lastUpdateDao: LastUpdateDao) {

    fun setAssetsLastUpdate(lastUpdate: Date) {
        lastUpdateDao.insert(LastUpdate.assetLastUpdate(lastUpdate))
    }

    fun setMessagesLastUpdate(lastUpdate: Date) {
        lastUpdateDao.insert(LastUpdate.messageLastUpdate(lastUpdate))
    }

    fun getAssetsLastUpdate(): Date? {
        return lastUpdateDao.getAssetsLastUpdate()
    }

    fun getMessagesLastUpdate(): Date? {
        return lastUpdateDao.getMessagesLastUpdate()
    }

    /**
     * Reset writes reset rows for both assets and messages through insert rather than deleting the
     * existing ones.
     */
    fun resetLastUpdates() {
        lastUpdateDao.insert(LastUpdate.resetedAssetLastUpdate())
        lastUpdateDao.insert(LastUpdate.resetedMessageLastUpdate())
    }
}
