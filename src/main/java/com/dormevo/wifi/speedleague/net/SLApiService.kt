/*
 * Retrofit interface of suspend calls, where relative paths resolve against the base URL from
 * getHost and absolute ones go to their own host. Four of the five calls return an SLApiResult
 * wrapper, whose apiData checks the code before the payload is used.
 */
package com.dormevo.wifi.speedleague.net

import com.dormevo.wifi.speedleague.bean.SLAgreeConfig
import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.bean.SLUpdateBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.ui.trans.BdTokenResponse
import com.dormevo.wifi.speedleague.ui.trans.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface SLApiService {

    @POST("svcap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): SLApiResult<List<SLAgreeConfig>>

    @POST("svcap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body body: SLFeedbackBean): SLApiResult<String>

    @POST("svcap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body body: SLUpdateRequest): SLApiResult<SLUpdateBean>

    /**
     * Returns the token body directly, with no SLApiResult wrapper, so no code check applies.
     */
    @POST("https://aip.baidubce.com/oauth/2.0/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials")
    suspend fun getToken(): BdTokenResponse

    /**
     * Sends accessToken as a query parameter, each fieldMap entry as a text part named by its key,
     * and filePart as the file part.
     */
    @Multipart
    @POST("https://aip.baidubce.com/file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @Query("access_token") accessToken: String,
        @PartMap fieldMap: HashMap<String, RequestBody>,
        @Part filePart: MultipartBody.Part
    ): SLApiResult<TranslationResponse>
}
