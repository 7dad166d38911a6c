/** Stand-in for the Mule runtime's HTTP request builder. */
package org.mule.runtime.http.api.domain.message.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.mule.runtime.http.api.domain.entity.HttpEntity;

public class HttpRequestBuilder {

  private final List<Map.Entry<String, String>> headers = new ArrayList<>();
  private String uri;
  private String method = "GET";
  private HttpEntity entity;

  public HttpRequestBuilder uri(String uri) {
    this.uri = uri;
    return this;
  }

  public HttpRequestBuilder method(String method) {
    this.method = method;
    return this;
  }

  public HttpRequestBuilder entity(HttpEntity entity) {
    this.entity = entity;
    return this;
  }

  public HttpRequestBuilder addHeader(String name, String value) {
    headers.add(Map.entry(name, value));
    return this;
  }

  /**
   * Builds with a null URI if none was set, whereas Mule's builder rejects a request with no URI.
   */
  public HttpRequest build() {
    return new HttpRequest(uri, method, headers, entity);
  }
}
