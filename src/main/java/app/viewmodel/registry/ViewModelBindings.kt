package app.viewmodel.registry

import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.dsl.setIsViewModel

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
        val feedbackViewModelDef: org.koin.core.definition.BeanDefinition<FeedbackViewModel> =
            module.factory<FeedbackViewModel>(null, false, FeedbackViewModelDefinition())
        // Marks the registered definition as a ViewModel after module registration; each ViewModel
        // below repeats this step in the same order.
        feedbackViewModelDef.setIsViewModel()
        
        // Register MainViewModel with explicit dependency resolution
        // Same pattern as the feedback ViewModel, using MainRepository.
        val mainViewModelDef: org.koin.core.definition.BeanDefinition<MainViewModel> =
            module.factory<MainViewModel>(null, false, MainViewModelDefinition())
        // Follows registration, matching the order used for the other ViewModels.
        mainViewModelDef.setIsViewModel()
        
        // Register TranslationViewModel with explicit dependency resolution
        // Same sequence for TranslationViewModel, which depends on TranslationRepository.
        val translationViewModelDef: org.koin.core.definition.BeanDefinition<TranslationViewModel> =
            module.factory<TranslationViewModel>(null, false, TranslationViewModelDefinition())
        // Applied last, after the definition is in the module.
        translationViewModelDef.setIsViewModel()
    }
}
