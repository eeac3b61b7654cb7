package app.viewmodel.registry

import app.viewmodel.repository.TranslationRepository
import app.viewmodel.repository.remote.SLRemoteDataSource

import kotlin.jvm.internal.Lambda

/**
 * Definition for Translation Repository
 */
class TranslationRepositoryDefinition : Lambda<TranslationRepository>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    TranslationRepository
> {
    // Depends on SLRemoteDataSource from the scope, so it fails if that definition is missing from
    // the loaded modules.
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): TranslationRepository {
        // Unqualified lookup with no parameters, matching the unqualified SLRemoteDataSource
        // registration.
        val remoteDataSource: SLRemoteDataSource = scope.get(SLRemoteDataSource::class, null, null)
        return TranslationRepository(remoteDataSource)
    }
}
