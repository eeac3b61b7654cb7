/*
 * Asks the repository for update information on the IO dispatcher, publishing it on updateLiveData
 * on success and otherwise showing a short toast.
 */
package com.dormevo.wifi.speedleague.viewmodel

import androidx.lifecycle.MutableLiveData
import app.viewmodel.repository.MainRepository
import com.dormevo.wifi.speedleague.bean.SLUpdateBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.bean.base.ResultData
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {

    val updateLiveData = MutableLiveData<SLUpdateBean>()

    fun getMainUpdate(body : SLUpdateRequest) =
        launchUi {
            val result = withContext(Dispatchers.IO) {
                mainRepository.getUpdate(body)
            }
            if (result is ResultData.Success) {
                updateLiveData.setValue(result.data)
            }else{
                // Shown for every result that is not Success, so a failed request also tells the
                // user they already have the latest version.
                ToastUtils.showShort("您已是最新版本")
            }
        }
}
