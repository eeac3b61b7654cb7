/*
 * Passes a feedback submission to the remote data source and returns its result unchanged, whether
 * it is a success or an error.
 */
package app.viewmodel.repository

import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.bean.base.ResultData
import app.viewmodel.repository.remote.SLRemoteDataSource

class FeedbackRepository(private val feedbackSLRemoteDataSource: SLRemoteDataSource) {
    suspend fun feedback(slFeedbackBean: SLFeedbackBean): ResultData<String> {
        val result = feedbackSLRemoteDataSource.feedback(slFeedbackBean)
        if (result is ResultData.Success) {
        }
        return result
    }
}
