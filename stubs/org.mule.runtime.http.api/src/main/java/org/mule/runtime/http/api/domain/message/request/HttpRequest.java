/** Stand-in for the Mule runtime's HTTP request. */
package org.mule.runtime.http.api.domain.message.request;

import java.util.List;
import java.util.Map;

import org.mule.runtime.http.api.domain.entity.HttpEntity;

public record HttpRequest(String getUri, String getMethod, List<Map.Entry<String, String>> getHeaders, HttpEntity getEntity) {

  public static HttpRequestBuilder builder() {
    return new HttpRequestBuilder();
  }
}
