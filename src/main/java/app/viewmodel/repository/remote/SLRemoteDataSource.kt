/*
 * Makes the network calls for update checks, feedback and translation, each through a newly built
 * RetrofitClientSL service, and turns each response into a ResultData. Update and feedback treat
 * response code 200 as success and run inside safeApiCall. Translation instead treats code 0 as
 * success, also requires non-empty data, and reports failures as ErrorMessage rather than Error.
 */
package app.viewmodel.repository.remote

import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.bean.SLUpdateBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.bean.base.ResultData
import com.dormevo.wifi.speedleague.net.RetrofitClientSL
import com.dormevo.wifi.speedleague.ui.trans.TranslationResponse
import com.dormevo.wifi.speedleague.util.ObjectUtils
import com.dormevo.wifi.speedleague.util.safeApiCall

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.IOException
import java.util.HashMap

class SLRemoteDataSource {

    /**
     * 获取更新升级
     */
    suspend fun getUpdateStatus(updateRequest: SLUpdateRequest): ResultData<SLUpdateBean?> =
        safeApiCall {
            updateStatus(updateRequest)
        }

    private suspend fun updateStatus(request: SLUpdateRequest): ResultData<SLUpdateBean?> {
        // A new client and service are created on every call rather than kept in a field.
        val response = RetrofitClientSL(1).service.getUpdate(request)
        return if (response.code == 200) {
            // The data is passed through as is, so a 200 response with no data still gives
            // Success(null).
            ResultData.Success(response.data)
        } else ResultData.Error(IOException("Failed to ${response.message}"))
    }

    /**
     *
     * 问题反馈
     */
    suspend fun feedback(slFeedbackBean: SLFeedbackBean): ResultData<String> =
        safeApiCall { requestFeedback(slFeedbackBean) }


    private suspend fun requestFeedback(slFeedbackBean: SLFeedbackBean): ResultData<String> {
        val feedbackResult =
            RetrofitClientSL(1).service.getFeedResult(slFeedbackBean)
        if (feedbackResult.code == 200)
            return ResultData.Success(feedbackResult.data)
        // The server message is appended with no separator, so "Failed to get feedback" plus
        // "timeout" reads "Failed to get feedbacktimeout".
        return ResultData.Error(IOException("Failed to get feedback" + feedbackResult.message))
    }

    /**
     *
     * 获取翻译
     */
    suspend fun getTranslation(
        code: String,
        hashMap: HashMap<String, RequestBody>,
        appToken: MultipartBody.Part
    ): ResultData<TranslationResponse>{
        // This call is not wrapped in safeApiCall, so anything it throws reaches the caller
        // directly.
        val translationResponse =  RetrofitClientSL(1).service.getTranslation(code,hashMap,appToken)
        return if (translationResponse.code == 0){
           // A code of 0 with empty data still fails, with a fixed message instead of the
           // server's.
           if (!ObjectUtils.isEmpty(translationResponse.data)){
               ResultData.Success(translationResponse.data)
           }else{
               ResultData.ErrorMessage("failed to translation")
           }
        }else{
            ResultData.ErrorMessage(translationResponse.message)
        }
    }
}
