/*
 * Sends a feedback bean through the repository on the IO dispatcher and publishes the returned
 * string on feedbackLiveData when the result is a Success; any other result is dropped and
 * observers are not notified.
 */
package com.dormevo.wifi.speedleague.viewmodel

import androidx.lifecycle.MutableLiveData
import app.viewmodel.repository.FeedbackRepository
import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.bean.base.ResultData
import com.dormevo.wifi.speedleague.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackLiveData = MutableLiveData<String>()

    fun getFeedback(feedbackBean: SLFeedbackBean) =
        launchUi {
            // withContext resumes in the launching coroutine's context, where setValue is called,
            // and LiveData.setValue must run on the main thread.
            val result = withContext(Dispatchers.IO) {
                feedbackRepository.feedback(feedbackBean)
            }
            if (result is ResultData.Success) {
                feedbackLiveData.setValue(result.data)
            }
        }
}
