/** Stand-in for the Mule runtime API's service provider, which the runtime loads with ServiceLoader. */
package org.mule.runtime.api.service;

public interface ServiceProvider {

  ServiceDefinition getServiceDefinition();
}
