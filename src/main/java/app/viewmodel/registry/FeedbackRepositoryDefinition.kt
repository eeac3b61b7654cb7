package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.FeedbackRepository
import app.viewmodel.repository.remote.RemoteDataSource

import continue_.private_.break_.for_
import continue_.private_.case_.else__2
import continue_.private_.case_.new_

/**
 * Definition for Feedback Repository
 */
class FeedbackRepositoryDefinition : else__2<FeedbackRepository>(2), for_<
    enum_.assert_.break_.extends_.abstract_,
    enum_.assert_.break_.do_.abstract_,
    FeedbackRepository
> {
    // Pulls RemoteDataSource from the scope, so it needs the RemoteDataSource registration present
    // when resolved.
    override fun invoke(
        scope: enum_.assert_.break_.extends_.abstract_,
        parameters: enum_.assert_.break_.do_.abstract_
    ): FeedbackRepository {
        // The two null arguments leave the lookup unqualified and without parameters.
        val remoteDataSource: RemoteDataSource = scope.catch__4(new_.abstract__4(RemoteDataSource::class.java), null, null)
        return FeedbackRepository(remoteDataSource)
    }
}
