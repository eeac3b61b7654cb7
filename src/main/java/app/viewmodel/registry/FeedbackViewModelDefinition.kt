/*
 * Builds a FeedbackViewModel for the ViewModelBindings registration by resolving
 * FeedbackRepository from the Koin scope and passing it to the constructor.
 */
package app.viewmodel.registry

import app.viewmodel.repository.FeedbackRepository
import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel

import kotlin.jvm.internal.Lambda

/**
 * Definition for FeedbackViewModel
 */
class FeedbackViewModelDefinition : Lambda<FeedbackViewModel>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    FeedbackViewModel
> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): FeedbackViewModel {
        // This is an unqualified lookup, and the repository is registered as Single, so every
        // FeedbackViewModel receives the same instance.
        val repository: FeedbackRepository = scope.get(FeedbackRepository::class, null, null)
        return FeedbackViewModel(repository)
    }
}
