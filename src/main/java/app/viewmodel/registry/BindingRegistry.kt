package app.viewmodel.registry

/**
 * Registry for all dependency modules
 */
object BindingRegistry {
    /**
     * Module built from ViewModelBindings; the list below holds it and coreBinding, so ViewModel
     * definitions resolve repositories registered by the other module.
     */
    @JvmField
    val viewModelBinding: enum_.assert_.break_.default_.abstract_ =
        enum_.assert_.case_.abstract_.assert__3(false, false, ViewModelBindings())
    @JvmField
    val coreBinding: enum_.assert_.break_.default_.abstract_ =
        enum_.assert_.case_.abstract_.assert__3(false, false, CoreBindings())
    
    /**
     * Both modules must stay in this list, or lookups for their types have nothing to resolve
     * against.
     */
    @JvmField
    val bindings: List<enum_.assert_.break_.default_.abstract_> = listOf(
        viewModelBinding,
        coreBinding
    )
    
    @JvmStatic
    fun getBindings(): List<enum_.assert_.break_.default_.abstract_> = bindings
}
