package app.viewmodel.registry

import app.viewmodel.repository.FeedbackRepository
import app.viewmodel.repository.MainRepository
import app.viewmodel.repository.TranslationRepository
import app.viewmodel.repository.remote.SLRemoteDataSource

import kotlin.jvm.internal.Lambda

/**
 * Core bindings: DataSource, Repository
 */
class CoreBindings : Lambda<Unit>(1), Function1<org.koin.core.module.Module, Unit> {
    /**
     * Registers the data source and three repositories, each marked Single, with the same pattern:
     * declare the definition with its factory in the module.
     */
    override fun invoke(module: org.koin.core.module.Module) {
        // Data Source
        // Single kind, so repositories resolving SLRemoteDataSource all receive the same instance.
        // Both flags false (not created at start, no override), the same values used for every
        // registration here.
        val remoteDataSourceDef: org.koin.core.definition.KoinDefinition<SLRemoteDataSource> =
            module.single<SLRemoteDataSource>(null, false, RemoteDataSourceDefinition())
        
        // Repository
        // FeedbackRepositoryDefinition resolves SLRemoteDataSource, which is registered above in
        // this module.
        // Single, so FeedbackViewModel instances share one FeedbackRepository.
        val feedbackRepositoryDef: org.koin.core.definition.KoinDefinition<FeedbackRepository> =
            module.single<FeedbackRepository>(null, false, FeedbackRepositoryDefinition())
        
        // Same steps as the feedback repository, backed by the shared SLRemoteDataSource.
        val mainRepositoryDef: org.koin.core.definition.KoinDefinition<MainRepository> =
            module.single<MainRepository>(null, false, MainRepositoryDefinition())
        
        // Third repository on the same SLRemoteDataSource; changing its kind away from Single would
        // give each ViewModel its own copy.
        val translationRepositoryDef: org.koin.core.definition.KoinDefinition<TranslationRepository> =
            module.single<TranslationRepository>(null, false, TranslationRepositoryDefinition())
    }
}
