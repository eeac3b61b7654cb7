/*
 * Builds one Koin module from ViewModelBindings and one from CoreBindings, then exposes the two
 * together as a list for loading.
 */
package app.viewmodel.registry

/**
 * Registry for all dependency modules
 */
object BindingRegistry {
    @JvmField
    val viewModelBinding: org.koin.core.module.Module =
        org.koin.dsl.module(false, false, ViewModelBindings())
    @JvmField
    val coreBinding: org.koin.core.module.Module =
        org.koin.dsl.module(false, false, CoreBindings())
    
    /**
     * Load both modules together, because the ViewModel definitions resolve repositories that are
     * declared only in coreBinding.
     */
    @JvmField
    val bindings: List<org.koin.core.module.Module> = listOf(
        viewModelBinding,
        coreBinding
    )
    
    @JvmStatic
    fun getBindings(): List<org.koin.core.module.Module> = bindings
}
