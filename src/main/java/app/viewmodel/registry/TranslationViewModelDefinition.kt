/*
 * Runs for each TranslationViewModel request from ViewModelBindings, resolving
 * TranslationRepository (registered as Single in CoreBindings) and passing it to the constructor.
 */
package app.viewmodel.registry

import app.viewmodel.repository.TranslationRepository
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import kotlin.jvm.internal.Lambda

/**
 * Definition for TranslationViewModel
 */
class TranslationViewModelDefinition : Lambda<TranslationViewModel>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    TranslationViewModel
> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): TranslationViewModel {
        // Koin fails this lookup unless coreBinding, where TranslationRepository is declared, has
        // been loaded.
        val repository: TranslationRepository = scope.get(TranslationRepository::class, null, null)
        return TranslationViewModel(repository)
    }
}
