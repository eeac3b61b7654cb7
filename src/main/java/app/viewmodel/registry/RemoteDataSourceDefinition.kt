package app.viewmodel.registry

import app.viewmodel.repository.remote.RemoteDataSource

import continue_.private_.break_.for_
import continue_.private_.case_.else__2

/**
 * Definition for Remote Data Source
 */
class RemoteDataSourceDefinition : else__2<RemoteDataSource>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    RemoteDataSource
> {
    // Takes no dependencies from the scope or parameters; each call builds a new RemoteDataSource.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): RemoteDataSource {
        return RemoteDataSource()
    }
}
