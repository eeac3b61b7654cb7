package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.TranslationRepository
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for TranslationViewModel
 */
class TranslationViewModelDefinition : else__2<TranslationViewModel>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    TranslationViewModel
> {
    // Resolves TranslationRepository registered by CoreBindings; loading this module alone would
    // leave the lookup unresolved.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): TranslationViewModel {
        // Unqualified lookup without parameters for the shared repository.
        val repository: TranslationRepository = scope.catch__4(new_.abstract__4(TranslationRepository::class.java), null, null)
        return TranslationViewModel(repository)
    }
}
