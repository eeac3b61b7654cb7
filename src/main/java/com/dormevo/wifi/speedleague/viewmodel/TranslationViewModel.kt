package com.dormevo.wifi.speedleague.viewmodel

import androidx.lifecycle.MutableLiveData
import app.viewmodel.repository.TranslationRepository
import com.dormevo.wifi.speedleague.bean.base.ResultData
import com.dormevo.wifi.speedleague.ui.trans.TranslationBean
import com.dormevo.wifi.speedleague.ui.trans.TranslationResponse
import com.dormevo.wifi.speedleague.viewmodel.base.BaseViewModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranslationViewModel(private val cameraRepository: TranslationRepository) : BaseViewModel() {

    var languagesLiveData: MutableLiveData<List<TranslationBean>> = MutableLiveData()

    var errorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val translationLiveData = MutableLiveData<TranslationResponse>()

    fun getTranslation(
        access_token: String,
        mRequstBody: HashMap<String, RequestBody>,
        request_img_part: MultipartBody.Part
    ) =
        launchUi {
            // Token, request map and image part are passed to the repository unchanged.
            val result = withContext(Dispatchers.IO) {
                cameraRepository.getTranslation(access_token, mRequstBody, request_img_part)
            }
            // Success publishes the response. ErrorMessage only sets the error flag to true. Any
            // other result publishes nothing.
            if (result is ResultData.Success) {
                translationLiveData.setValue(result.data)
            } else if (result is ResultData.ErrorMessage) {
                errorLiveData.setValue(true)
            }
        }

    fun getTranslations() =
        launchUi {
            // The list is published on the same holder each time, so earlier observers receive it.
            val li: MutableList<TranslationBean> = ArrayList<TranslationBean>()
            // The list starts and ends with an entry whose name and code are both empty. The real
            // languages sit between them, beginning with "auto" for detection.
            li.add(TranslationBean("", ""))
            li.add(TranslationBean("自动检测", "auto"))
            li.add(TranslationBean("英语", "en"))
            li.add(TranslationBean("中文", "zh"))
            li.add(TranslationBean("日语", "jp"))
            li.add(TranslationBean("韩语", "kor"))
            li.add(TranslationBean("葡萄牙语", "pt"))
            li.add(TranslationBean("法语", "fra"))
            li.add(TranslationBean("德语", "de"))
            li.add(TranslationBean("意大利语", "it"))
            // Each entry pairs a display name with the code sent as the language, e.g. "en" for
            // English and "jp" for Japanese.
            li.add(TranslationBean("西班牙", "spa"))
            li.add(TranslationBean("俄语", "ru"))
            li.add(TranslationBean("荷兰语", "nl"))
            li.add(TranslationBean("马来语", "may"))
            li.add(TranslationBean("瑞典语", "swe"))
            li.add(TranslationBean("印尼语", "id"))
            li.add(TranslationBean("波兰语", "pl"))
            li.add(TranslationBean("罗马尼亚语", "rom"))
            li.add(TranslationBean("土耳其语", "tr"))
            li.add(TranslationBean("希腊语", "el"))
            li.add(TranslationBean("匈牙利语", "hu"))
            li.add(TranslationBean("", ""))
            languagesLiveData.setValue(li)
        }
}
