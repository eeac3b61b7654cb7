/*
 * Backs a translation screen. One call uploads a file, with an access token and form fields, for
 * translation. Another builds the fixed list of selectable languages. Results reach the UI only
 * through the three LiveData holders, so observers attach to those holders rather than to the jobs
 * the calls return.
 */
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

class TranslationViewModel(private val translationRepository: TranslationRepository) : BaseViewModel() {

    /**
     * Declared var, so assigning a new holder would leave existing observers attached to the old
     * one.
     */
    var languagesLiveData: MutableLiveData<List<TranslationBean>> = MutableLiveData()

    /**
     * Only ever set to true here and never reset, so a newly attached observer receives the last
     * true value again.
     */
    var errorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val translationLiveData = MutableLiveData<TranslationResponse>()

    fun getTranslation(
        accessToken: String,
        fieldMap: HashMap<String, RequestBody>,
        filePart: MultipartBody.Part
    ) =
        launchUi {
            val result = withContext(Dispatchers.IO) {
                translationRepository.getTranslation(accessToken, fieldMap, filePart)
            }
            if (result is ResultData.Success) {
                translationLiveData.setValue(result.data)
            } else if (result is ResultData.ErrorMessage) {
                errorLiveData.setValue(true)
            }
        }

    fun getTranslations() =
        launchUi {
            // The list is published on the same holder each time, so earlier observers receive it.
            val languages: MutableList<TranslationBean> = ArrayList<TranslationBean>()
            // The list has 22 entries, with blank pairs at index 0 and 21 around the 20 real
            // choices and auto-detect at index 1, so any selection by index must skip the blanks.
            languages.add(TranslationBean("", ""))
            languages.add(TranslationBean("自动检测", "auto"))
            languages.add(TranslationBean("英语", "en"))
            languages.add(TranslationBean("中文", "zh"))
            languages.add(TranslationBean("日语", "jp"))
            languages.add(TranslationBean("韩语", "kor"))
            languages.add(TranslationBean("葡萄牙语", "pt"))
            languages.add(TranslationBean("法语", "fra"))
            languages.add(TranslationBean("德语", "de"))
            languages.add(TranslationBean("意大利语", "it"))
            languages.add(TranslationBean("西班牙", "spa"))
            languages.add(TranslationBean("俄语", "ru"))
            languages.add(TranslationBean("荷兰语", "nl"))
            languages.add(TranslationBean("马来语", "may"))
            languages.add(TranslationBean("瑞典语", "swe"))
            languages.add(TranslationBean("印尼语", "id"))
            languages.add(TranslationBean("波兰语", "pl"))
            languages.add(TranslationBean("罗马尼亚语", "rom"))
            languages.add(TranslationBean("土耳其语", "tr"))
            languages.add(TranslationBean("希腊语", "el"))
            languages.add(TranslationBean("匈牙利语", "hu"))
            languages.add(TranslationBean("", ""))
            languagesLiveData.setValue(languages)
        }
}
