/*
 * Checks what SLMyApplication sets up at start under Robolectric. Koin supplies the three view
 * models, all three repositories share one SLRemoteDataSource, and the channel is saved.
 * UMConfigure is initialised only once the agreement is accepted.
 */
package com.dormevo.wifi.speedleague.app

import androidx.fragment.app.FragmentActivity
import sdk.config.core.base.store.AgreementStore
import app.viewmodel.repository.FeedbackRepository
import app.viewmodel.repository.MainRepository
import app.viewmodel.repository.TranslationRepository
import app.viewmodel.repository.remote.SLRemoteDataSource
import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SLMyApplicationTest {
    @Test
    fun startGivesViewModelsSavesChannelAndStartsUmengOnlyAfterAgreement() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertNotNull(activity.getViewModel<MainViewModel>())
        assertNotNull(activity.getViewModel<FeedbackViewModel>())
        assertNotNull(activity.getViewModel<TranslationViewModel>())
        val koin = GlobalContext.get()
        val source = koin.get<SLRemoteDataSource>()
        for (repository in listOf(koin.get<MainRepository>(), koin.get<FeedbackRepository>(), koin.get<TranslationRepository>())) {
            // Each repository must declare exactly one field, since single throws otherwise, and
            // that field must hold the very instance Koin gives for SLRemoteDataSource.
            assertSame(source, repository.javaClass.declaredFields.single().apply { isAccessible = true }.get(repository))
        }
        assertEquals("official", MmkvUtil.getString("dst_chl"))
        // The agreement is not yet accepted, so UMConfigure has not been initialised.
        assertFalse(UMConfigure.getInitStatus())

        AgreementStore.setAgreed(true)
        // Stopping Koin first lets the second onCreate start it again, since Koin refuses a second
        // start while a global context exists.
        stopKoin()
        (RuntimeEnvironment.getApplication() as SLMyApplication).onCreate()
        assertTrue(UMConfigure.getInitStatus())
    }
}
