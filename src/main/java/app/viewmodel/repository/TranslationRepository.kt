/*
 * Forwards a translation request, made of a code, named multipart form parts and a token part,
 * straight to the remote data source with no handling of its own.
 */
package app.viewmodel.repository

import com.dormevo.wifi.speedleague.bean.base.ResultData
import com.dormevo.wifi.speedleague.ui.trans.TranslationResponse
import app.viewmodel.repository.remote.SLRemoteDataSource

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.util.HashMap

class TranslationRepository(private val remoteDataSource: SLRemoteDataSource) {
    suspend fun getTranslation(code:String,hashMap: HashMap<String,RequestBody>,appToken: MultipartBody.Part):ResultData<TranslationResponse>{
        return remoteDataSource.getTranslation(code,hashMap,appToken)
    }
}
