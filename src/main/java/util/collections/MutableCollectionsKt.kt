package util.collections

public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): kotlin.Boolean {
    // A Collection goes to the bulk addAll in one call; any other iterable is added item by item.
    // The result is true if at least one add changed this collection.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements)
        if (this.add(item))
            result = true
    return result
}

/**
 * Adds all elements of the given array to this MutableCollection.
 *
 * @return `true` if the collection was modified, `false` otherwise.
 */
public fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>): kotlin.Boolean {
    return this.addAll(elements.asList())
}
