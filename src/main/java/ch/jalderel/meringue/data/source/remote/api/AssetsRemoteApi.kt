/*
 * Retrofit interface for fetching assets; each method returns a Call, and no request is sent until
 * the caller executes or enqueues it. Paths are relative and resolve against the Retrofit base
 * URL.
 */
package ch.jalderel.meringue.data.source.remote.api

import ch.jalderel.meringue.common.model.Asset
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

private const val GET_ASSETS_URL = "asset"
private const val GET_ASSETS_BY_TIMESTAMP_URL = "asset/timestamp/{timestamp}"
private const val GET_ASSET_BY_ID_URL = "asset/{id}"

/**
 * A remote API interface providing access to assets.
 */
interface AssetsRemoteApi {

    @GET(GET_ASSETS_URL)
    fun getAssets(): Call<List<Asset>>

    /**
     * The timestamp fills {timestamp}, so 1500 requests asset/timestamp/1500.
     */
    @GET(GET_ASSETS_BY_TIMESTAMP_URL)
    fun getAssetsNewerThan(
            @Path("timestamp") timestamp: Long
    ): Call<List<Asset>>

    /**
     * The id fills {id}; one asset is decoded rather than a list.
     */
    @GET(GET_ASSET_BY_ID_URL)
    fun getAssetById(
            @Path("id") id: Long
    ): Call<Asset>

}
