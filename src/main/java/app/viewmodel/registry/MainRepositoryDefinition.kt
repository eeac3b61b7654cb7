package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.MainRepository
import app.viewmodel.repository.remote.RemoteDataSource

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for Main Repository
 */
class MainRepositoryDefinition : else__2<MainRepository>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    MainRepository
> {
    // Resolves RemoteDataSource from the scope; without that registration this lookup has nothing
    // to return.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): MainRepository {
        // Null qualifier and null parameters: takes the default RemoteDataSource binding.
        val remoteDataSource: RemoteDataSource = scope.catch__4(new_.abstract__4(RemoteDataSource::class.java), null, null)
        return MainRepository(remoteDataSource)
    }
}
