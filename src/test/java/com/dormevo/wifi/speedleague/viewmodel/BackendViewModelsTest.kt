package com.dormevo.wifi.speedleague.viewmodel

import com.dormevo.wifi.speedleague.bean.SLFeedbackBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class BackendViewModelsTest {
    @Before
    fun setUp() {
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0))
    }

    private fun request(key: String) = SLUpdateRequest().apply { configKey = key; appSource = "slwf"; channelName = "official" }

    @Test
    fun getMainUpdatePostsVersionConfigElseSaysLatest() {
        val viewModel = GlobalContext.get().get<MainViewModel>()
        viewModel.getMainUpdate(request("version_message_info"))
        val bean = await { viewModel.updateLiveData.value }
        assertEquals(1, bean.status)
        assertTrue(bean.configValue!!.contains("\"versionId\":\"1.0.1\""))

        viewModel.getMainUpdate(request("no_such_key"))
        // Awaiting updateLiveData again could return the first call's bean at once, so the unknown
        // key is checked through the toast it raises.
        assertEquals("您已是最新版本", await { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun getFeedbackReachesBackendWhichKeepsIt() {
        val viewModel = GlobalContext.get().get<FeedbackViewModel>()
        viewModel.getFeedback(SLFeedbackBean().apply { content = "测速结果不准"; contactInformation = "13800000000" })
        assertEquals("反馈成功", await { viewModel.feedbackLiveData.value })
        assertTrue(BackendServer.feedbackFile().readText().contains("测速结果不准"))
    }
}
