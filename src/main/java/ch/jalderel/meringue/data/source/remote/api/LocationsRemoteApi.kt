/*
 * Retrofit interface for locations, with a full listing and a lookup by id.
 */
package ch.jalderel.meringue.data.source.remote.api

import ch.jalderel.meringue.common.model.Location
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

private const val GET_LOCATIONS_URL = "location"
private const val GET_LOCATION_BY_ID_URL = "location/{id}"

interface LocationsRemoteApi {

    @GET(GET_LOCATIONS_URL)
    fun getLocations(): Call<List<Location>>

    /**
     * The id fills {id}, yet the response is decoded as a list of locations.
     */
    @GET(GET_LOCATION_BY_ID_URL)
    fun getLocationById(
            @Path("id") id: Long
    ): Call<List<Location>>
}
