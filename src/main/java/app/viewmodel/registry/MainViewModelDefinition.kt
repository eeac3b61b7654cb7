/*
 * Creates a MainViewModel by resolving MainRepository from the scope and wrapping it, so this
 * works only when CoreBindings is loaded as well.
 */
package app.viewmodel.registry

import app.viewmodel.repository.MainRepository
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel

import kotlin.jvm.internal.Lambda

/**
 * Definition for MainViewModel
 */
class MainViewModelDefinition : Lambda<MainViewModel>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    MainViewModel
> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): MainViewModel {
        // The null qualifier selects the single unqualified MainRepository registration.
        val repository: MainRepository = scope.get(MainRepository::class, null, null)
        return MainViewModel(repository)
    }
}
