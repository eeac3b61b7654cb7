/*
 * Asks the remote data source for update status and returns the result as it comes; a Success may
 * carry null when the server sends no data.
 */
package app.viewmodel.repository

import com.dormevo.wifi.speedleague.bean.SLUpdateBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.bean.base.ResultData
import app.viewmodel.repository.remote.SLRemoteDataSource

class MainRepository(private val mainDatasource: SLRemoteDataSource) {

    suspend fun getUpdate(updateRequest: SLUpdateRequest): ResultData<SLUpdateBean?> {
        val result = mainDatasource.getUpdateStatus(updateRequest)
        if (result is ResultData.Success) {
        }
        return result
    }

}
