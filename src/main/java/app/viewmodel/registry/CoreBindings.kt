package app.viewmodel.registry

import catch_.assert_.abstract_.abstract_.case_.FeedbackRepository
import catch_.assert_.abstract_.abstract_.case_.MainRepository
import catch_.assert_.abstract_.abstract_.case_.TranslationRepository
import app.viewmodel.repository.remote.RemoteDataSource

import continue_.private_.break_.enum__2
import continue_.private_.case_.else__2

/**
 * Core bindings: DataSource, Repository
 */
class CoreBindings : else__2<Unit>(1), enum__2<enum_.assert_.break_.default_.abstract_, Unit> {
    /**
     * Registers the data source and three repositories, each marked Single, with the same pattern:
     * build the definition, attach its factory, set the kind, then add to the module.
     */
    override fun invoke(module: enum_.assert_.break_.default_.abstract_) {
        // Data Source
        val remoteDataSourceDef: enum_.assert_.break_.catch_.assert_<RemoteDataSource> =
            enum_.assert_.break_.catch_.assert_<RemoteDataSource>(null, null, RemoteDataSource::class)
        // Attaches the factory before registration so the definition added to the module can
        // already create instances.
        remoteDataSourceDef.final__3(RemoteDataSourceDefinition())
        // Single kind, so repositories resolving RemoteDataSource all receive the same instance.
        remoteDataSourceDef.finally__3(enum_.assert_.break_.catch_.case__2.Single)
        // Both flags false in the options object, the same values used for every registration
        // here.
        module.abstract__4(
            remoteDataSourceDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        
        // Repository
        val feedbackRepositoryDef: enum_.assert_.break_.catch_.assert_<FeedbackRepository> =
            enum_.assert_.break_.catch_.assert_<FeedbackRepository>(null, null, FeedbackRepository::class)
        // FeedbackRepositoryDefinition resolves RemoteDataSource, which is registered above in
        // this module.
        feedbackRepositoryDef.final__3(FeedbackRepositoryDefinition())
        // Single, so FeedbackViewModel instances share one FeedbackRepository.
        feedbackRepositoryDef.finally__3(enum_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(
            feedbackRepositoryDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        
        // Same steps as the feedback repository, backed by the shared RemoteDataSource.
        val mainRepositoryDef: enum_.assert_.break_.catch_.assert_<MainRepository> =
            enum_.assert_.break_.catch_.assert_<MainRepository>(null, null, MainRepository::class)
        mainRepositoryDef.final__3(MainRepositoryDefinition())
        mainRepositoryDef.finally__3(enum_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(
            mainRepositoryDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
        
        // Third repository on the same RemoteDataSource; changing its kind away from Single would
        // give each ViewModel its own copy.
        val translationRepositoryDef: enum_.assert_.break_.catch_.assert_<TranslationRepository> =
            enum_.assert_.break_.catch_.assert_<TranslationRepository>(null, null, TranslationRepository::class)
        translationRepositoryDef.final__3(TranslationRepositoryDefinition())
        translationRepositoryDef.finally__3(enum_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(
            translationRepositoryDef,
            enum_.assert_.break_.catch_.catch__2(false, false)
        )
    }
}
