/** Stand-in for the Mule runtime's HTTP client. */
package org.mule.runtime.http.api.client;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.mule.runtime.http.api.domain.message.request.HttpRequest;
import org.mule.runtime.http.api.domain.message.response.HttpResponse;

public interface HttpClient {

  HttpResponse send(HttpRequest request) throws IOException, TimeoutException;
}
