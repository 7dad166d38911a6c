/*
 * Builds the connectivity service that the runtime registers. An HTTP client from the injected
 * HTTP service is wrapped for DataWeave and handed to a scripting engine, and that engine backs
 * the service implementation.
 */
package org.mule.service.weave.connectivity;

import com.mulesoft.connectivity.mule.api.MuleConnectivityService;

import javax.inject.Inject;

import org.mule.runtime.api.service.ServiceDefinition;
import org.mule.runtime.api.service.ServiceProvider;
import org.mule.runtime.http.api.HttpService;
import org.mule.runtime.http.api.client.HttpClient;
import org.mule.runtime.http.api.client.HttpClientConfiguration;
import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;

/**
 * Entry point the runtime loads through ServiceLoader. The runtime injects its HTTP service, whose client serves the
 * connectors' HTTP calls.
 */
public class MuleConnectivityServiceProvider implements ServiceProvider {

  @Inject
  private HttpService httpService;

  @Override
  public ServiceDefinition getServiceDefinition() {
    // httpService must be injected before this runs, or this line throws NullPointerException.
    // Each call creates a new client, engine and service instance.
    HttpClient httpClient = httpService.getClientFactory().create(new HttpClientConfiguration("connectivity-dataweave"));
    DataWeaveScriptingEngine dataWeaveScriptingEngine = new DataWeaveScriptingEngine(new HttpClientServiceAdapter(httpClient));
    return new ServiceDefinition(MuleConnectivityService.class, new MuleConnectivityServiceImpl(dataWeaveScriptingEngine));
  }
}
