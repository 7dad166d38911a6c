/** Stand-in for the Mule runtime's HTTP service: sends each request for real with the JDK's HttpURLConnection. */
package org.mule.runtime.http.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.mule.runtime.api.util.MultiMap;
import org.mule.runtime.http.api.client.HttpClientFactory;
import org.mule.runtime.http.api.domain.entity.InputStreamHttpEntity;
import org.mule.runtime.http.api.domain.message.request.HttpRequest;
import org.mule.runtime.http.api.domain.message.response.HttpResponse;

public class JdkHttpService implements HttpService {

  @Override
  public HttpClientFactory getClientFactory() {
    // The configuration is ignored here and every client sends the same way, whereas the runtime's
    // factory builds each client from its configuration.
    return configuration -> JdkHttpService::send;
  }

  private static HttpResponse send(HttpRequest request) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri()).openConnection();
    connection.setRequestMethod(request.getMethod());
    request.getHeaders().forEach(header -> connection.addRequestProperty(header.getKey(), header.getValue()));
    if (request.getEntity() != null) {
      connection.setDoOutput(true);
      try (InputStream body = request.getEntity().getContent()) {
        body.transferTo(connection.getOutputStream());
      }
    }
    int status = connection.getResponseCode();
    MultiMap<String, String> headers = new MultiMap<>();
    // Field 0 is the status line; the others are read in the order they came, repeated names included.
    for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
      headers.add(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
    }
    InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
    byte[] content = body == null ? new byte[0] : body.readAllBytes();
    return new HttpResponse(status, connection.getResponseMessage(), headers,
                            new InputStreamHttpEntity(new ByteArrayInputStream(content)));
  }
}
