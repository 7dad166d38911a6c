/** Stand-in for the Mule runtime API's service definition: the service's contract and its implementation. */
package org.mule.runtime.api.service;

public record ServiceDefinition(Class<? extends Service> getServiceClass, Service getService) {
}
