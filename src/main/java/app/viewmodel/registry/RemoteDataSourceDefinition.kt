package app.viewmodel.registry

import app.viewmodel.repository.remote.SLRemoteDataSource

import kotlin.jvm.internal.Lambda

/**
 * Definition for Remote Data Source
 */
class RemoteDataSourceDefinition : Lambda<SLRemoteDataSource>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    SLRemoteDataSource
> {
    // Takes no dependencies from the scope or parameters; each call builds a new SLRemoteDataSource.
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): SLRemoteDataSource {
        return SLRemoteDataSource()
    }
}
