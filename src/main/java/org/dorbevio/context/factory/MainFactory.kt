package org.dorbevio.context.factory

/**
 * Holds the ContextFactory that clones and loaders create their elements with; it starts with a
 * DefaultContextFactory.
 */
class MainFactory {

    private var contextFactory: org.dorbevio.context.ContextFactory = org.dorbevio.context.impl.DefaultContextFactory()

    fun getContextFactory(): org.dorbevio.context.ContextFactory {
        return contextFactory
    }

    /**
     * Only elements created afterwards come from the new factory; existing ones are left as they
     * are.
     */
    fun setContextFactory(fct: org.dorbevio.context.ContextFactory) {
        contextFactory = fct
    }

}
