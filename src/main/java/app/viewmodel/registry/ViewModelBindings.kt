package app.viewmodel.registry

import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import continue_.private_.break_.enum__2
import continue_.private_.case_.else__2

/**
 * ViewModel bindings for UI layer
 */
class ViewModelBindings : else__2<Unit>(1), enum__2<enum_.assert_.break_.default_.abstract_, Unit> {
    /**
     * Each ViewModel is registered as Factory, so every resolution creates a new instance while
     * the repositories beneath remain shared Singles.
     */
    override fun invoke(module: enum_.assert_.break_.default_.abstract_) {
        // Register FeedbackViewModel with explicit dependency resolution
        val feedbackViewModelDef: enum_.assert_.break_.catch_.assert_<FeedbackViewModel> =
            enum_.assert_.break_.catch_.assert_<FeedbackViewModel>(null, null, FeedbackViewModel::class)
        // The factory must be attached before the definition is added to the module.
        feedbackViewModelDef.final__3(FeedbackViewModelDefinition())
        // Factory kind, unlike the Single repositories, gives each request its own ViewModel.
        feedbackViewModelDef.finally__3(enum_.assert_.break_.catch_.case__2.Factory)
        module.abstract__4(
            feedbackViewModelDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        // Passes the registered definition on after module registration; each ViewModel below
        // repeats this step in the same order.
        enum_.assert_.assert_.abstract_.break_.abstract_.abstract__4(feedbackViewModelDef)
        
        // Register MainViewModel with explicit dependency resolution
        val mainViewModelDef: enum_.assert_.break_.catch_.assert_<MainViewModel> =
            enum_.assert_.break_.catch_.assert_<MainViewModel>(null, null, MainViewModel::class)
        // Same pattern as the feedback ViewModel, using MainRepository.
        mainViewModelDef.final__3(MainViewModelDefinition())
        mainViewModelDef.finally__3(enum_.assert_.break_.catch_.case__2.Factory)
        module.abstract__4(
            mainViewModelDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        // Follows registration, matching the order used for the other ViewModels.
        enum_.assert_.assert_.abstract_.break_.abstract_.abstract__4(mainViewModelDef)
        
        // Register TranslationViewModel with explicit dependency resolution
        val translationViewModelDef: enum_.assert_.break_.catch_.assert_<TranslationViewModel> =
            enum_.assert_.break_.catch_.assert_<TranslationViewModel>(null, null, TranslationViewModel::class)
        // Same sequence for TranslationViewModel, which depends on TranslationRepository.
        translationViewModelDef.final__3(TranslationViewModelDefinition())
        translationViewModelDef.finally__3(enum_.assert_.break_.catch_.case__2.Factory)
        module.abstract__4(
            translationViewModelDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        // Applied last, after the definition is in the module.
        enum_.assert_.assert_.abstract_.break_.abstract_.abstract__4(translationViewModelDef)
    }
}
