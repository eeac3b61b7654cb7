package app.viewmodel.registry

import app.viewmodel.repository.FeedbackRepository
import app.viewmodel.repository.remote.SLRemoteDataSource

import kotlin.jvm.internal.Lambda

/**
 * Definition for Feedback Repository
 */
class FeedbackRepositoryDefinition : Lambda<FeedbackRepository>(2), Function2<
    org.koin.core.scope.Scope,
    org.koin.core.parameter.ParametersHolder,
    FeedbackRepository
> {
    // Pulls SLRemoteDataSource from the scope, so it needs the SLRemoteDataSource registration present
    // when resolved.
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): FeedbackRepository {
        // The two null arguments leave the lookup unqualified and without parameters.
        val remoteDataSource: SLRemoteDataSource = scope.get(SLRemoteDataSource::class, null, null)
        return FeedbackRepository(remoteDataSource)
    }
}
