/**
 * Declares the modules the connectivity service depends on, exports its package, and registers
 * MuleConnectivityServiceProvider so that ServiceLoader can find it as a ServiceProvider.
 */
module org.mule.service.weave.connectivity {
    requires org.mule.runtime.extensions.api;
    requires org.mule.runtime.api;
    requires org.mule.runtime.http.api;
    requires com.mulesoft.connectivity.mule.api;
    requires org.mule.weave.module.http;
    requires org.mule.weave.runtime;

    requires connectivity.model.api;
    requires javax.inject;

    exports org.mule.service.weave.connectivity;
    // Deep reflective access to this package is granted to the runtime's service module alone.
    opens org.mule.service.weave.connectivity to org.mule.runtime.service;

    provides org.mule.runtime.api.service.ServiceProvider with org.mule.service.weave.connectivity.MuleConnectivityServiceProvider;
}
