package app.viewmodel.registry

import app.viewmodel.repository.MainRepository
import app.viewmodel.repository.remote.SLRemoteDataSource

import kotlin.jvm.internal.Lambda

/**
 * Definition for Main Repository
 */
class MainRepositoryDefinition : Lambda<MainRepository>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    MainRepository
> {
    // Resolves SLRemoteDataSource from the scope; without that registration this lookup has nothing
    // to return.
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): MainRepository {
        // Null qualifier and null parameters: takes the default SLRemoteDataSource binding.
        val remoteDataSource: SLRemoteDataSource = scope.get(SLRemoteDataSource::class, null, null)
        return MainRepository(remoteDataSource)
    }
}
