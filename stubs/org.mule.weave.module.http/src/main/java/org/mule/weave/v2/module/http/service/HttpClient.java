/** Stand-in for DataWeave's HTTP client. */
package org.mule.weave.v2.module.http.service;

public interface HttpClient {

  HttpClientResponse request(HttpClientRequest request);
}
