package javax.imageio.spi2;

import javax.imageio.spi.ServiceRegistry;

/**
 * An interface that an object implementing a set of services has to implement
 * on order to listen to registration and deregistration events.
 *
 * <p>Typically methods of this interface are called by a
 * {@link ServiceRegistry}, which is a kind of repository for service objects.
 *
 * @see ServiceRegistry
 */
public abstract interface RegisterableService
{
    /**
     * This method is called by a <code>ServiceRegistry</code> during
     * registration.
     *
     * @param registry the {@link ServiceRegistry} where this object is going to be registered.
     * @param category the registry category under which this object is
     * going to be registered.
     */
    void onRegistration(ServiceRegistry registry, Class category);

    /**
     * This method is called by a <code>ServiceRegistry</code> during
     * deregistration.
     *
     * @param registry the {@link ServiceRegistry} from which this object is going
     * to be deregistered.
     * @param category the registry category under which this object is
     * going to be deregistered.
     */
    void onDeregistration(ServiceRegistry registry, Class category);
}
