/** Stand-in for the Mule runtime's HTTP client factory. */
package org.mule.runtime.http.api.client;

public interface HttpClientFactory {

  HttpClient create(HttpClientConfiguration configuration);
}
