/*
 * Declares the backend's HTTP calls for Retrofit, which builds an implementation through the
 * Clients holder; each relative path is resolved against the base address that client was built
 * for. Calls marked form-encoded send their fields as a key=value body, @Body calls are turned
 * into JSON by the Gson converter, and multipart calls send one file part. Each method only
 * returns an unstarted Call; the caller enqueues it, usually with one of the repository callbacks
 * that turns the reply into a single Resourse value on a LiveData. Call<Void> methods drop the
 * reply body, so only the status code tells success from failure.
 */
package com.dradezo.charsoo.data.remote

import com.dradezo.charsoo.data.model.Address
import com.dradezo.charsoo.data.model.City
import com.dradezo.charsoo.data.model.GoodsOrder
import com.dradezo.charsoo.data.model.HomeDetail
import com.dradezo.charsoo.data.model.HomePRowItems
import com.dradezo.charsoo.data.model.HomePRows
import com.dradezo.charsoo.data.model.Offer
import com.dradezo.charsoo.data.model.Order
import com.dradezo.charsoo.data.model.OrderToSend
import com.dradezo.charsoo.data.model.Personal
import com.dradezo.charsoo.data.model.Profile
import com.dradezo.charsoo.data.model.ReverseAddress
import com.dradezo.charsoo.data.model.Service
import com.dradezo.charsoo.data.model.Store
import com.dradezo.charsoo.data.model.Transaction
import com.dradezo.charsoo.data.model.UserAccount
import com.dradezo.charsoo.data.model.VerifyCode
import com.dradezo.charsoo.data.model.WrkngHour
import com.dradezo.charsoo.data.remote.model.DataResponse
import com.dradezo.charsoo.data.remote.model.ResponseMessage
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The backend's calls, each under the path of its own name. The map service's reverse geocode
 * is the one call of RetrofitServiceMapAPI.
 */
interface ApiService {
    @FormUrlEncoded @POST("send")
    fun send(@Field("phone") phone: String, @Field("type") type: String): Call<Void>

    @FormUrlEncoded @POST("regPhone")
    fun regPhone(@Field("phone") phone: String, @Field("fcmtoken") fcmtoken: String, @Field("code") code: String): Call<VerifyCode>

    @GET("getCities")
    fun getCities(): Call<DataResponse<City>>

    @FormUrlEncoded @POST("regNewUser")
    fun regNewUser(@Field("firstname") firstname: String, @Field("lastname") lastname: String, @Field("phone") phone: String,
                   @Field("city") city: String, @Field("fcmtoken") fcmtoken: String): Call<VerifyCode>

    @GET("getHomePRows")
    fun getHomePRows(): Call<DataResponse<HomePRows>>

    /**
     * Same rows as getHomePRows, filtered by the two location fields; both are Kotlin non-null
     * strings, so an unknown value has to be sent as some string rather than left out.
     */
    @FormUrlEncoded @POST("getHomePRowsByLocation")
    fun getHomePRowsByLocation(@Field("city") city: String, @Field("neighbourhood") neighbourhood: String): Call<DataResponse<HomePRows>>

    @GET("getHomeDetail")
    fun getHomeDetail(): Call<HomeDetail>

    @GET("getProfileData")
    fun getProfileData(): Call<Profile>

    /**
     * No form encoding here: the whole Profile is serialized to JSON by the Gson converter and
     * sent as the request body.
     */
    @POST("updateProfileInfo")
    fun updateProfileInfo(@Body profile: Profile): Call<Void>

    /**
     * The part is passed unnamed because Retrofit requires a MultipartBody.Part to carry its own
     * form name and filename, which the caller sets when building it.
     */
    @Multipart @POST("uploadProfilePhoto")
    fun uploadProfilePhoto(@Part file: MultipartBody.Part): Call<Void>

    @GET("getAllOrders")
    fun getAllOrders(): Call<DataResponse<Order>>

    @GET("getArchiveOrders")
    fun getArchiveOrders(): Call<DataResponse<Order>>

    @FormUrlEncoded @POST("getOrder")
    fun getOrder(@Field("ordercode") ordercode: String): Call<Order>

    @FormUrlEncoded @POST("getCategories")
    fun getCategories(@Field("id") id: String): Call<DataResponse<HomePRowItems>>

    @FormUrlEncoded @POST("getCategoriesByLocation")
    fun getCategoriesByLocation(@Field("id") id: String, @Field("city") city: String,
                                @Field("neighbourhood") neighbourhood: String): Call<DataResponse<HomePRowItems>>

    @FormUrlEncoded @POST("getServices")
    fun getServices(@Field("id") id: String): Call<DataResponse<HomePRowItems>>

    @GET("getAddresses")
    fun getAddresses(): Call<DataResponse<Address>>

    @FormUrlEncoded @POST("getAddressesinNeighbourhood")
    fun getAddressesinNeighbourhood(@Field("store_id") storeId: String): Call<DataResponse<Address>>

    @POST("saveAddress")
    fun saveAddress(@Body address: Address): Call<Void>

    /**
     * Both values go in the URL as query parameters, for example reverse?lat=1.5&lon=2.5; the path
     * only reaches the map service when this is called through RetrofitServiceMapAPI, since the
     * other clients resolve it against the backend address.
     */
    @GET("reverse")
    fun getNeighborhood(@Query("lat") lat: String, @Query("lon") lon: String): Call<ReverseAddress>

    @FormUrlEncoded @POST("getStore")
    fun getStore(@Field("id") id: String): Call<Store>

    @FormUrlEncoded @POST("getStoreByLocation")
    fun getStoreByLocation(@Field("id") id: String, @Field("neighbourhood") neighbourhood: String): Call<Store>

    @FormUrlEncoded @POST("getcategoryarrange")
    fun getcategoryarrange(@Field("id") id: String): Call<DataResponse<HomePRowItems>>

    /**
     * The Int page is form-encoded as its decimal text, so page 2 is sent as page=2.
     */
    @FormUrlEncoded @POST("getTransactions")
    fun getTransactions(@Field("page") page: Int): Call<DataResponse<Transaction>>

    @GET("getUserAccount")
    fun getUserAccount(): Call<UserAccount>

    @FormUrlEncoded @POST("getService")
    fun getService(@Field("id") id: String): Call<Service>

    @FormUrlEncoded @POST("getPayToken")
    fun getPayToken(@Field("amount") amount: String, @Field("type") type: String): Call<VerifyCode>

    @FormUrlEncoded @POST("getStoreWorkingHours")
    fun getStoreWorkingHours(@Field("id") id: String): Call<WrkngHour>

    @POST("saveGoodsOrder")
    fun saveGoodsOrder(@Body order: GoodsOrder): Call<ResponseMessage>

    /**
     * Code and type travel in the URL query while the file is the multipart body, so a single
     * request carries both.
     */
    @Multipart @POST("uploadeGoImage")
    fun uploadeGoImage(@Query("code") code: String, @Query("type") type: String, @Part file: MultipartBody.Part): Call<Void>

    @FormUrlEncoded @POST("getGOrder")
    fun getGOrder(@Field("code") code: String): Call<GoodsOrder>

    @GET("getAllGoodsOrders")
    fun getAllGoodsOrders(): Call<DataResponse<GoodsOrder>>

    @GET("getArchiveGoodsOrders")
    fun getArchiveGoodsOrders(): Call<DataResponse<GoodsOrder>>

    @FormUrlEncoded @POST("cancelGoodsOrder")
    fun cancelGoodsOrder(@Field("code") code: String): Call<Void>

    @POST("saveOrderService")
    fun saveOrderService(@Body order: OrderToSend): Call<ResponseMessage>

    @Multipart @POST("uploadeOrderImage")
    fun uploadeOrderImage(@Query("code") code: String, @Query("type") type: String, @Part file: MultipartBody.Part): Call<Void>

    @FormUrlEncoded @POST("cancelOrder")
    fun cancelOrder(@Field("code") code: String): Call<Void>

    @GET("getLastOrder")
    fun getLastOrder(): Call<Order>

    @GET("getLastGoodsOrder")
    fun getLastGoodsOrder(): Call<GoodsOrder>

    @FormUrlEncoded @POST("getSearchedData")
    fun getSearchedData(@Field("search") search: String): Call<DataResponse<HomePRows>>

    /**
     * Amount is an Int and is sent as plain digits; the verdict comes back in ResponseMessage
     * rather than through the status code alone.
     */
    @FormUrlEncoded @POST("checkOffCode")
    fun checkOffCode(@Field("code") code: String, @Field("type") type: String, @Field("id") id: String,
                     @Field("amount") amount: Int): Call<ResponseMessage>

    /**
     * For a list, Retrofit repeats the key once per element, so ["a","b"] is sent as
     * specials[]=a&specials[]=b; an empty list sends no specials key at all.
     */
    @FormUrlEncoded @POST("rateOrder")
    fun rateOrder(@Field("order_id") orderId: String, @Field("score") score: Int,
                  @Field("specials[]") specials: java.util.ArrayList<String>, @Field("rated") rated: String): Call<ResponseMessage>

    @FormUrlEncoded @POST("getOffersOfOrder")
    fun getOffersOfOrder(@Field("order") order: String): Call<DataResponse<Offer>>

    @FormUrlEncoded @POST("getPersonalProfile")
    fun getPersonalProfile(@Field("order") order: String, @Field("offer") offer: String): Call<Personal>

    /**
     * Returns ResponseMessage, so the server's answer text reaches the caller even on success.
     */
    @FormUrlEncoded @POST("acceptOffer")
    fun acceptOffer(@Field("offer") offer: String): Call<ResponseMessage>
}
