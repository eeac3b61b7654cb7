package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.FeedbackRepository
import com.dormevo.wifi.speedleague.viewmodel.FeedbackViewModel

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for FeedbackViewModel
 */
class FeedbackViewModelDefinition : else__2<FeedbackViewModel>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    FeedbackViewModel
> {
    // Resolves FeedbackRepository from the scope, which CoreBindings registers, so both modules
    // must be loaded.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): FeedbackViewModel {
        // Unqualified lookup with no parameters for the repository.
        val repository: FeedbackRepository = scope.catch__4(new_.abstract__4(FeedbackRepository::class.java), null, null)
        return FeedbackViewModel(repository)
    }
}
