package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.TranslationRepository
import app.viewmodel.repository.remote.RemoteDataSource

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for Translation Repository
 */
class TranslationRepositoryDefinition : else__2<TranslationRepository>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    TranslationRepository
> {
    // Depends on RemoteDataSource from the scope, so it fails if that definition is missing from
    // the loaded modules.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): TranslationRepository {
        // Unqualified lookup with no parameters, matching the unqualified RemoteDataSource
        // registration.
        val remoteDataSource: RemoteDataSource = scope.catch__4(new_.abstract__4(RemoteDataSource::class.java), null, null)
        return TranslationRepository(remoteDataSource)
    }
}
