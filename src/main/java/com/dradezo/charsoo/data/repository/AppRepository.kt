/*
 * Gives the UI layer one observable result per remote request. Each method or getter builds a
 * fresh MutableLiveData holding a Resourse, sets it to loading, enqueues the matching API call and
 * returns the LiveData right away. The callback object receives that same LiveData, so the final
 * state reaches observers only through it, after this method has returned. Requests go through one
 * of three service objects: RetrofitServiceWithoutToken for the phone, registration and city
 * calls, RetrofitServiceMapAPI for the neighbourhood lookup, and RetrofitService for all others.
 * The class itself keeps no fields, and outside code can reach only the single instance held by
 * the companion object.
 */
package com.dradezo.charsoo.data.repository

import androidx.lifecycle.MutableLiveData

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
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.RetrofitService
import com.dradezo.charsoo.data.remote.RetrofitServiceMapAPI
import com.dradezo.charsoo.data.remote.RetrofitServiceWithoutToken
import com.dradezo.charsoo.data.remote.model.DataResponse
import com.dradezo.charsoo.data.remote.model.ResponseMessage

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * With a private constructor no other code can create an instance, so every caller shares the one
 * held in the companion object.
 */
class AppRepository private constructor() {

        /**
         * Starts the phone step. The result type is Void, so observers get no body from this call,
         * only the Resourse state that SendCallback sets.
         */
        fun send(phone: String): MutableLiveData<Resourse<Void>> {
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                // MutableLiveData.setValue must run on the main thread, so this method and every
                // other one here must be called from it. Setting loading before enqueueing means
                // observers never receive a LiveData that is still empty.
                data.setValue(Resourse.loading<Void>())
                // The second argument is a fixed text literal, not a parameter, so every call
                // sends the same value there. The phone string is passed through unchecked, so an
                // empty string is sent as is.
                RetrofitServiceWithoutToken.getApiService().send(phone, "مشتری").enqueue(SendCallback(data))
                return data
        }

        /**
         * The phone, FCM token and code are sent together, and the answer is parsed into
         * VerifyCode. Nothing here validates the three strings.
         */
        fun regPhone(phone: String, fcmtoken: String, code: String): MutableLiveData<Resourse<VerifyCode>> {
                val data: MutableLiveData<Resourse<VerifyCode>> = MutableLiveData<Resourse<VerifyCode>>()
                data.setValue(Resourse.loading<VerifyCode>())
                RetrofitServiceWithoutToken.getApiService().regPhone(phone, fcmtoken, code).enqueue(RegPhoneCallback(data))
                return data
        }

        /**
         * This is a computed property, not a cache. Every read makes a new LiveData and a new
         * request, so reading cities twice sends two requests and returns two unrelated objects.
         * Keep one reference if repeated reads should observe the same result. The same holds for
         * every getter below.
         */
        val cities: MutableLiveData<Resourse<DataResponse<City>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<City>>> = MutableLiveData<Resourse<DataResponse<City>>>()
                data.setValue(Resourse.loading<DataResponse<City>>())
                RetrofitServiceWithoutToken.getApiService().getCities().enqueue(GetCitiesCallback(data))
                return data
        }

        /**
         * All five arguments are Strings passed in positional order, so swapping firstname and
         * lastname at a call site would still compile and would send the values in the wrong
         * fields.
         */
        fun regNewUser(firstname: String, lastname: String, phone: String, city: String, fcmtoken: String): MutableLiveData<Resourse<VerifyCode>> {
                val data: MutableLiveData<Resourse<VerifyCode>> = MutableLiveData<Resourse<VerifyCode>>()
                data.setValue(Resourse.loading<VerifyCode>())
                RetrofitServiceWithoutToken.getApiService().regNewUser(firstname, lastname, phone, city, fcmtoken).enqueue(RegNewUserCallback(data))
                return data

        }

        /**
         * Fetches the unfiltered home rows. getHomePRowsByLocation returns the same
         * Resourse<DataResponse<HomePRows>> shape, so a screen can observe either one with the
         * same code.
         */
        val homePRows: MutableLiveData<Resourse<DataResponse<HomePRows>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<HomePRows>>> = MutableLiveData<Resourse<DataResponse<HomePRows>>>()
                data.setValue(Resourse.loading<DataResponse<HomePRows>>())
                RetrofitService.getApiService().getHomePRows().enqueue(GetHomePRowsCallback(data))
                return data
        }

/**
 * The caller supplies city and neighbourhood as plain strings, and this method derives neither of
 * them.
 */
fun getHomePRowsByLocation(city: String, neighbourhood: String): MutableLiveData<Resourse<DataResponse<HomePRows>>> {
        val data: MutableLiveData<Resourse<DataResponse<HomePRows>>> = MutableLiveData<Resourse<DataResponse<HomePRows>>>()
        data.setValue(Resourse.loading<DataResponse<HomePRows>>())
        RetrofitService.getApiService().getHomePRowsByLocation(city, neighbourhood).enqueue(GetHomePRowsByLocationCallback(data))
        return data
    }

        /**
         * The getter takes no key, so what it returns is decided by the server for the current
         * request.
         */
        val homeDetail: MutableLiveData<Resourse<HomeDetail>>
        get() {
                val data: MutableLiveData<Resourse<HomeDetail>> = MutableLiveData<Resourse<HomeDetail>>()
                data.setValue(Resourse.loading<HomeDetail>())
                RetrofitService.getApiService().getHomeDetail().enqueue(GetHomeDetailCallback(data))
                return data
        }

        /**
         * Each read triggers a new profile request, so observers of an earlier read are not
         * updated by a later read.
         */
        val profileInfo: MutableLiveData<Resourse<Profile>>
        get() {
                val data: MutableLiveData<Resourse<Profile>> = MutableLiveData<Resourse<Profile>>()
                data.setValue(Resourse.loading<Profile>())
                RetrofitService.getApiService().getProfileData().enqueue(GetProfileInfoCallback(data))
                return data
        }

        /**
         * Sends the whole Profile object as the request body. The Void result means no updated
         * profile comes back, so reading profileInfo again is how to see the stored values.
         */
        fun updateProfileInfo(profile: Profile): MutableLiveData<Resourse<Void>> {
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().updateProfileInfo(profile).enqueue(UpdateProfileInfoCallback(data))
                return data
        }

        fun updateProfilePhoto(file: File): MutableLiveData<Resourse<Void>> {
                // MediaType.parse returns null for text it cannot parse. This literal is well
                // formed, so a real media type reaches create.
                val mediaType: MediaType? = MediaType.parse("multipart/form-data")
                // The file is not read at this point. OkHttp reads it when the body is written, so
                // the file must still exist and be readable when the enqueued request runs.
                val body: RequestBody = RequestBody.create(mediaType, file)
                // The form field is named customer_profile and carries the file's own name, so a
                // File at /cache/a.jpg goes up with filename a.jpg. Changing the field name
                // changes what the receiving side sees.
                val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("customer_profile", file.name, body)
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().uploadProfilePhoto(filePart).enqueue(UpdateProfilePhotoCallback(data))
                return data
        }

        /**
         * allOrders and archiveOrders differ only in endpoint and callback. Both deliver a
         * DataResponse of Order.
         */
        val allOrders: MutableLiveData<Resourse<DataResponse<Order>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<Order>>> = MutableLiveData<Resourse<DataResponse<Order>>>()
                data.setValue(Resourse.loading<DataResponse<Order>>())
                RetrofitService.getApiService().getAllOrders().enqueue(GetAllOrdersCallback(data))
                return data
        }

        val archiveOrders: MutableLiveData<Resourse<DataResponse<Order>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<Order>>> = MutableLiveData<Resourse<DataResponse<Order>>>()
                data.setValue(Resourse.loading<DataResponse<Order>>())
                RetrofitService.getApiService().getArchiveOrders().enqueue(GetArchiveOrdersCallback(data))
                return data
        }

        /**
         * Fetches a single Order by its code. Compare lastOrder, which takes no key.
         */
        fun getOrder(ordercode: String): MutableLiveData<Resourse<Order>> {
                val data: MutableLiveData<Resourse<Order>> = MutableLiveData<Resourse<Order>>()
                data.setValue(Resourse.loading<Order>())
                RetrofitService.getApiService().getOrder(ordercode).enqueue(GetOrderCallback(data))
                return data
        }


        /**
         * The id is forwarded unchanged. The result uses the same HomePRowItems type as
         * getServices and getCategoriesArrange.
         */
        fun getCategories(id: String): MutableLiveData<Resourse<DataResponse<HomePRowItems>>> {
                val data: MutableLiveData<Resourse<DataResponse<HomePRowItems>>> = MutableLiveData<Resourse<DataResponse<HomePRowItems>>>()
                data.setValue(Resourse.loading<DataResponse<HomePRowItems>>())
                RetrofitService.getApiService().getCategories(id).enqueue(GetCategoriesCallback(data))
                return data
        }

    /**
     * This is the getCategories request with city and neighbourhood added, each forwarded
     * unchanged.
     */
    fun getCategoriesByLocation(id: String, city: String, neighbourhood: String): MutableLiveData<Resourse<DataResponse<HomePRowItems>>> {
        val data: MutableLiveData<Resourse<DataResponse<HomePRowItems>>> = MutableLiveData<Resourse<DataResponse<HomePRowItems>>>()
        data.setValue(Resourse.loading<DataResponse<HomePRowItems>>())
        RetrofitService.getApiService().getCategoriesByLocation(id, city, neighbourhood).enqueue(GetCategoriesByLocationCallback(data))
        return data
    }

    /**
     * Returns a list of HomePRowItems for the id, whereas getService returns one Service.
     */
    fun getServices(id: String): MutableLiveData<Resourse<DataResponse<HomePRowItems>>> {
                val data: MutableLiveData<Resourse<DataResponse<HomePRowItems>>> = MutableLiveData<Resourse<DataResponse<HomePRowItems>>>()
                data.setValue(Resourse.loading<DataResponse<HomePRowItems>>())
                RetrofitService.getApiService().getServices(id).enqueue(GetServicesCallback(data))
                return data
        }

        /**
         * Each read issues getAddresses and hands the result to GetAddressesCallback.
         */
        val addresses: MutableLiveData<Resourse<DataResponse<Address>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<Address>>> = MutableLiveData<Resourse<DataResponse<Address>>>()
                data.setValue(Resourse.loading<DataResponse<Address>>())
                RetrofitService.getApiService().getAddresses().enqueue(GetAddressesCallback(data))
                return data
        }

        /**
         * Sends exactly the same getAddresses request as the addresses getter, but
         * GetdeletedCallback handles the result. Any difference in what observers receive
         * therefore comes from that callback.
         */
        fun getdeleted(): MutableLiveData<Resourse<DataResponse<Address>>> {
                val data: MutableLiveData<Resourse<DataResponse<Address>>> = MutableLiveData<Resourse<DataResponse<Address>>>()
                data.setValue(Resourse.loading<DataResponse<Address>>())
                RetrofitService.getApiService().getAddresses().enqueue(GetdeletedCallback(data))
                return data
        }

/**
 * Filters addresses by the given store_id, which is forwarded unchanged.
 */
fun getAddressesinNeighbourhood(store_id: String): MutableLiveData<Resourse<DataResponse<Address>>> {
        val data: MutableLiveData<Resourse<DataResponse<Address>>> = MutableLiveData<Resourse<DataResponse<Address>>>()
        data.setValue(Resourse.loading<DataResponse<Address>>())
        RetrofitService.getApiService().getAddressesinNeighbourhood(store_id).enqueue(GetAddressesinNeighbourhoodCallback(data))
        return data
    }

        /**
         * The whole Address is sent as the body. With a Void result, the saved address is not
         * returned, so the caller must read addresses again to see the saved list.
         */
        fun saveAddress(address: Address): MutableLiveData<Resourse<Void>> {
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().saveAddress(address).enqueue(SaveAddressCallback(data))
                return data
        }

    /**
     * This is the only call that goes through RetrofitServiceMapAPI, whose method is spelled
     * getNeighborhood. Latitude and longitude travel as strings, so their format is whatever the
     * caller built. String.format under a locale with a decimal comma would send 35,7 instead of
     * 35.7.
     */
    fun getNeighbourhood(lat: String, lon: String): MutableLiveData<Resourse<ReverseAddress>> {
        val data: MutableLiveData<Resourse<ReverseAddress>> = MutableLiveData<Resourse<ReverseAddress>>()
        data.setValue(Resourse.loading<ReverseAddress>())
        RetrofitServiceMapAPI.getApiService().getNeighborhood(lat, lon).enqueue(GetNeighbourhoodCallback(data))
        return data
    }

        /**
         * Fetches a Store by id alone. getStoreByLocation sends the same id plus a neighbourhood.
         */
        fun getStore(id: String): MutableLiveData<Resourse<Store>> {
                val data: MutableLiveData<Resourse<Store>> = MutableLiveData<Resourse<Store>>()
                data.setValue(Resourse.loading<Store>())
                RetrofitService.getApiService().getStore(id).enqueue(GetStoreCallback(data))
                return data
        }

        /**
         * Only the neighbourhood is sent, with no city, unlike getHomePRowsByLocation and
         * getCategoriesByLocation.
         */
        fun getStoreByLocation(id: String, neighbourhood: String): MutableLiveData<Resourse<Store>> {
                val data: MutableLiveData<Resourse<Store>> = MutableLiveData<Resourse<Store>>()
                data.setValue(Resourse.loading<Store>())
                RetrofitService.getApiService().getStoreByLocation(id, neighbourhood).enqueue(GetStoreByLocationCallback(data))
                return data
        }

        /**
         * Calls the API's getcategoryarrange for the id and returns the same item shape as
         * getCategories.
         */
        fun getCategoriesArrange(id: String): MutableLiveData<Resourse<DataResponse<HomePRowItems>>> {
                val data: MutableLiveData<Resourse<DataResponse<HomePRowItems>>> = MutableLiveData<Resourse<DataResponse<HomePRowItems>>>()
                data.setValue(Resourse.loading<DataResponse<HomePRowItems>>())
                RetrofitService.getApiService().getcategoryarrange(id).enqueue(GetCategoriesArrangeCallback(data))
                return data
        }

        /**
         * page is forwarded unchanged with no bounds check, so 0 or a negative value reaches the
         * server as given.
         */
        fun getTransactions(page: Int): MutableLiveData<Resourse<DataResponse<Transaction>>> {
                val data: MutableLiveData<Resourse<DataResponse<Transaction>>> = MutableLiveData<Resourse<DataResponse<Transaction>>>()
                data.setValue(Resourse.loading<DataResponse<Transaction>>())
                RetrofitService.getApiService().getTransactions(page).enqueue(GetTransactionsCallback(data))
                return data
        }

        /**
         * Each read requests the UserAccount again.
         */
        val userAccount: MutableLiveData<Resourse<UserAccount>>
        get() {
                val data: MutableLiveData<Resourse<UserAccount>> = MutableLiveData<Resourse<UserAccount>>()
                data.setValue(Resourse.loading<UserAccount>())
                RetrofitService.getApiService().getUserAccount().enqueue(GetUserAccountCallback(data))
                return data
        }

        /**
         * Fetches a single Service by id, unlike getServices, which returns a list.
         */
        fun getService(id: String): MutableLiveData<Resourse<Service>> {
                val data: MutableLiveData<Resourse<Service>> = MutableLiveData<Resourse<Service>>()
                data.setValue(Resourse.loading<Service>())
                RetrofitService.getApiService().getService(id).enqueue(GetServiceCallback(data))
                return data
        }

        /**
         * amount is a String here, while checkOffCode takes an Int, so callers must format the
         * number themselves. The response reuses the VerifyCode model.
         */
        fun getPayToken(amount: String, type: String): MutableLiveData<Resourse<VerifyCode>> {
                val data: MutableLiveData<Resourse<VerifyCode>> = MutableLiveData<Resourse<VerifyCode>>()
                data.setValue(Resourse.loading<VerifyCode>())
                RetrofitService.getApiService().getPayToken(amount, type).enqueue(GetPayTokenCallback(data))
                return data
        }

        /**
         * The result is parsed into WrkngHour for the given store id.
         */
        fun getStoreWorkingHour(id: String): MutableLiveData<Resourse<WrkngHour>> {
                val data: MutableLiveData<Resourse<WrkngHour>> = MutableLiveData<Resourse<WrkngHour>>()
                data.setValue(Resourse.loading<WrkngHour>())
                RetrofitService.getApiService().getStoreWorkingHours(id).enqueue(GetStoreWorkingHourCallback(data))
                return data
        }

        /**
         * Unlike the Void calls, this returns a ResponseMessage, so observers can read the
         * server's message for the saved goods order.
         */
        fun saveGoodsOrder(goodsOrder: GoodsOrder): MutableLiveData<Resourse<ResponseMessage>> {
                val data: MutableLiveData<Resourse<ResponseMessage>> = MutableLiveData<Resourse<ResponseMessage>>()
                data.setValue(Resourse.loading<ResponseMessage>())
                RetrofitService.getApiService().saveGoodsOrder(goodsOrder).enqueue(SaveGoodsOrderCallback(data))
                return data
        }

        /**
         * Builds the multipart part the same way as updateProfilePhoto, but under the field name
         * image, with code and type sent as separate arguments. The file must stay readable until
         * the request writes it.
         */
        fun uploadGoImage(code: String, type: String, file: File): MutableLiveData<Resourse<Void>> {
                val mediaType: MediaType? = MediaType.parse("multipart/form-data")
                val body: RequestBody = RequestBody.create(mediaType, file)
                val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("image", file.name, body)
                val data = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().uploadeGoImage(code, type, filePart).enqueue(UploadGoImageCallback(data))
                return data
        }

        /**
         * The API method here is getGOrder. The code is forwarded as given.
         */
        fun getGoodsOrder(code: String): MutableLiveData<Resourse<GoodsOrder>> {
                val data: MutableLiveData<Resourse<GoodsOrder>> = MutableLiveData<Resourse<GoodsOrder>>()
                data.setValue(Resourse.loading<GoodsOrder>())
                RetrofitService.getApiService().getGOrder(code).enqueue(GetGoodsOrderCallback(data))
                return data
        }

        /**
         * All goods orders and archived goods orders come from separate endpoints with separate
         * callbacks, in the same DataResponse<GoodsOrder> shape.
         */
        val allGoodsOrders: MutableLiveData<Resourse<DataResponse<GoodsOrder>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<GoodsOrder>>> = MutableLiveData<Resourse<DataResponse<GoodsOrder>>>()
                data.setValue(Resourse.loading<DataResponse<GoodsOrder>>())
                RetrofitService.getApiService().getAllGoodsOrders().enqueue(GetAllGoodsOrdersCallback(data))
                return data
        }

        val archiveGoodsOrders: MutableLiveData<Resourse<DataResponse<GoodsOrder>>>
        get() {
                val data: MutableLiveData<Resourse<DataResponse<GoodsOrder>>> = MutableLiveData<Resourse<DataResponse<GoodsOrder>>>()
                data.setValue(Resourse.loading<DataResponse<GoodsOrder>>())
                RetrofitService.getApiService().getArchiveGoodsOrders().enqueue(GetArchiveGoodsOrdersCallback(data))
                return data
        }

        /**
         * The result is Void, so a finished request carries no updated order. Reading the order
         * again shows its new state.
         */
        fun cancellGoodsOrder(code: String): MutableLiveData<Resourse<Void>> {
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().cancelGoodsOrder(code).enqueue(CancellGoodsOrderCallback(data))
                return data
        }

        /**
         * Takes an OrderToSend rather than an Order, and returns a ResponseMessage.
         */
        fun saveOrderService(order: OrderToSend): MutableLiveData<Resourse<ResponseMessage>> {
                val data: MutableLiveData<Resourse<ResponseMessage>> = MutableLiveData<Resourse<ResponseMessage>>()
                data.setValue(Resourse.loading<ResponseMessage>())
                RetrofitService.getApiService().saveOrderService(order).enqueue(SaveOrderServiceCallback(data))
                return data
        }

        /**
         * Identical in structure to uploadGoImage, including the image field name. Only the
         * endpoint, uploadeOrderImage, and the callback differ.
         */
        fun uploadOrderImage(code: String, type: String, file: File): MutableLiveData<Resourse<Void>> {
                val mediaType: MediaType? = MediaType.parse("multipart/form-data")
                val body: RequestBody = RequestBody.create(mediaType, file)
                val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("image", file.name, body)
                val data = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().uploadeOrderImage(code, type, filePart).enqueue(UploadOrderImageCallback(data))
                return data
        }

        /**
         * Mirrors cancellGoodsOrder for service orders, with a Void result.
         */
        fun cancellOrder(code: String): MutableLiveData<Resourse<Void>> {
                val data: MutableLiveData<Resourse<Void>> = MutableLiveData<Resourse<Void>>()
                data.setValue(Resourse.loading<Void>())
                RetrofitService.getApiService().cancelOrder(code).enqueue(CancellOrderCallback(data))
                return data
        }

        /**
         * Takes no key. Each read asks the server for the latest Order again.
         */
        val lastOrder: MutableLiveData<Resourse<Order>>
        get() {
                val data: MutableLiveData<Resourse<Order>> = MutableLiveData<Resourse<Order>>()
                data.setValue(Resourse.loading<Order>())
                RetrofitService.getApiService().getLastOrder().enqueue(GetLastOrderCallback(data))
                return data
        }

        /**
         * The goods counterpart of lastOrder, returning a single GoodsOrder.
         */
        val lastGoodsOrder: MutableLiveData<Resourse<GoodsOrder>>
        get() {
                val data: MutableLiveData<Resourse<GoodsOrder>> = MutableLiveData<Resourse<GoodsOrder>>()
                data.setValue(Resourse.loading<GoodsOrder>())
                RetrofitService.getApiService().getLastGoodsOrder().enqueue(GetLastGoodsOrderCallback(data))
                return data
        }

        /**
         * The search text is forwarded as given, so an empty string is sent too. Results share the
         * HomePRows shape with the home screen.
         */
        fun getSearchedData(search: String): MutableLiveData<Resourse<DataResponse<HomePRows>>> {
                val data: MutableLiveData<Resourse<DataResponse<HomePRows>>> = MutableLiveData<Resourse<DataResponse<HomePRows>>>()
                data.setValue(Resourse.loading<DataResponse<HomePRows>>())
                RetrofitService.getApiService().getSearchedData(search).enqueue(GetSearchedDataCallback(data))
                return data
        }

        /**
         * code, type, id and amount are forwarded unchanged. The outcome comes back as a
         * ResponseMessage, not a boolean.
         */
        fun checkOffCode(code: String, type: String, id: String, amount: Int): MutableLiveData<Resourse<ResponseMessage>> {
                val data: MutableLiveData<Resourse<ResponseMessage>> = MutableLiveData<Resourse<ResponseMessage>>()
                data.setValue(Resourse.loading<ResponseMessage>())
                RetrofitService.getApiService().checkOffCode(code, type, id, amount).enqueue(CheckOffCodeCallback(data))
                return data
        }

        /**
         * specials is passed as the same ArrayList reference, so changing it after this call may
         * change what is sent if the request has not yet been serialized.
         */
        fun rateOrder(order_id: String, score: Int, specials: ArrayList<String>, rated: String): MutableLiveData<Resourse<ResponseMessage>> {
                val data: MutableLiveData<Resourse<ResponseMessage>> = MutableLiveData<Resourse<ResponseMessage>>()
                data.setValue(Resourse.loading<ResponseMessage>())
                RetrofitService.getApiService().rateOrder(order_id, score, specials, rated).enqueue(RateOrderCallback(data))
                return data
        }

        /**
         * Lists the offers for an order identifier, returned as a DataResponse<Offer>.
         */
        fun getOffersOfOrder(order: String): MutableLiveData<Resourse<DataResponse<Offer>>> {
                val data: MutableLiveData<Resourse<DataResponse<Offer>>> = MutableLiveData<Resourse<DataResponse<Offer>>>()
                data.setValue(Resourse.loading<DataResponse<Offer>>())
                RetrofitService.getApiService().getOffersOfOrder(order).enqueue(GetOffersOfOrderCallback(data))
                return data
        }

        /**
         * Both the order and the offer identifiers are required to fetch the Personal profile.
         */
        fun getPersonalProfile(order: String, offer: String): MutableLiveData<Resourse<Personal>> {
                val data: MutableLiveData<Resourse<Personal>> = MutableLiveData<Resourse<Personal>>()
                data.setValue(Resourse.loading<Personal>())
                RetrofitService.getApiService().getPersonalProfile(order, offer).enqueue(GetPersonalProfileCallback(data))
                return data
        }

        /**
         * Accepting an offer needs only the offer identifier, and the result is a ResponseMessage.
         */
        fun acceptOffer(offer: String): MutableLiveData<Resourse<ResponseMessage>> {
                val data: MutableLiveData<Resourse<ResponseMessage>> = MutableLiveData<Resourse<ResponseMessage>>()
                data.setValue(Resourse.loading<ResponseMessage>())
                RetrofitService.getApiService().acceptOffer(offer).enqueue(AcceptOfferCallback(data))
                return data
        }

        companion object {
        /**
         * Created eagerly when the companion object is initialized, so all callers share this one
         * instance.
         */
        private val singleInstance: AppRepository = AppRepository()
        /**
         * Exposes that single instance through the getter named intance.
         */
        val intance: AppRepository
        get() = singleInstance
        }
        }
