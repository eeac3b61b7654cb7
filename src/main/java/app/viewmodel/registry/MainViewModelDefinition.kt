package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.MainRepository
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for MainViewModel
 */
class MainViewModelDefinition : else__2<MainViewModel>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    MainViewModel
> {
    // Needs MainRepository from CoreBindings in the scope; the ViewModel is built fresh on every
    // call.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): MainViewModel {
        // Null qualifier and parameters select the default MainRepository binding.
        val repository: MainRepository = scope.catch__4(new_.abstract__4(MainRepository::class.java), null, null)
        return MainViewModel(repository)
    }
}
