/** Stand-in for the Mule runtime's HTTP service. */
package org.mule.runtime.http.api;

import org.mule.runtime.http.api.client.HttpClientFactory;

public interface HttpService {

  HttpClientFactory getClientFactory();
}
