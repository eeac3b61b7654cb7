package app.viewmodel.registry

import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * ViewModel bindings for UI layer
 */
class ViewModelBindings : Lambda<Unit>(1), Function1<org.koin.core.module.Module, Unit> {
    /**
     * Each ViewModel is registered as Factory, so every resolution creates a new instance while
     * the repositories beneath remain shared Singles.
     */
    override fun invoke(module: org.koin.core.module.Module) {
        // Register FeedbackViewModel with explicit dependency resolution
        // Factory kind, unlike the Single repositories, gives each request its own ViewModel.
        val feedbackViewModelDef: org.koin.core.definition.KoinDefinition<FeedbackViewModel> =
            module.viewModel<FeedbackViewModel>(null, FeedbackViewModelDefinition())
        
        // Register MainViewModel with explicit dependency resolution
        // Same pattern as the feedback ViewModel, using MainRepository.
        val mainViewModelDef: org.koin.core.definition.KoinDefinition<MainViewModel> =
            module.viewModel<MainViewModel>(null, MainViewModelDefinition())
        
        // Register TranslationViewModel with explicit dependency resolution
        // Same sequence for TranslationViewModel, which depends on TranslationRepository.
        val translationViewModelDef: org.koin.core.definition.KoinDefinition<TranslationViewModel> =
            module.viewModel<TranslationViewModel>(null, TranslationViewModelDefinition())
    }
}
