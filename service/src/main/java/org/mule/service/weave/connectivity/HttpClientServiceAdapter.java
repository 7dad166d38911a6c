/*
 * Bridges DataWeave's HTTP client service to a Mule runtime HttpClient supplied at construction.
 * Each client returned by getClient is a lambda that turns a DataWeave request into a runtime
 * request builder with URL, method, optional streamed body and headers. It sends that request
 * synchronously through the one shared runtime client. It then wraps the runtime response in a
 * DataWeave response view. The view reads status, reason phrase, headers and body from the runtime
 * response on each call instead of copying them up front.
 */
package org.mule.service.weave.connectivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import org.mule.runtime.http.api.client.HttpClient;
import org.mule.runtime.http.api.domain.entity.InputStreamHttpEntity;
import org.mule.runtime.http.api.domain.message.request.HttpRequest;
import org.mule.runtime.http.api.domain.message.request.HttpRequestBuilder;
import org.mule.runtime.http.api.domain.message.response.HttpResponse;
import org.mule.weave.v2.module.http.service.HttpClientConfiguration;
import org.mule.weave.v2.module.http.service.HttpClientHeaders;
import org.mule.weave.v2.module.http.service.HttpClientRequest;
import org.mule.weave.v2.module.http.service.HttpClientResponse;
import org.mule.weave.v2.module.http.service.HttpClientService;

/**
 * Adapts an implementation of Mule Runtime {@link HttpClient} to a Dataweave HttpClientService
 */
public class HttpClientServiceAdapter implements HttpClientService {

  /**
   * Kept lower-case because it is only used with a case-insensitive lookup, so Content-Type in any
   * casing matches.
   */
  public static final String CONTENT_TYPE_HEADER_NAME = "content-type";

  private final HttpClient runtimeHttpClient;

  public HttpClientServiceAdapter(HttpClient runtimeHttpClient) {
    this.runtimeHttpClient = runtimeHttpClient;
  }

  /**
   * Every client returned here closes over the same runtimeHttpClient, so all their requests go
   * through one runtime instance.
   */
  @Override
  public org.mule.weave.v2.module.http.service.HttpClient getClient(HttpClientConfiguration httpClientConfiguration) {
    // httpClientConfiguration is ignored
    return httpClientRequest -> {
      HttpRequestBuilder runtimeRequestBuilder = buildRuntimeHttpRequestBuilder(httpClientRequest);
      HttpResponse runtimeHttpResponse = executeHttpRequest(runtimeHttpClient, runtimeRequestBuilder);
      return buildHttpClientResponse(runtimeHttpResponse);
    };
  }

  /**
   * send blocks until a response arrives. Its checked IOException and TimeoutException are
   * rethrown as an unchecked RuntimeException with the original as cause.
   */
  private HttpResponse executeHttpRequest(HttpClient runtimeHttpClient, HttpRequestBuilder runtimeRequestBuilder) {
    try {
      return runtimeHttpClient.send(runtimeRequestBuilder.build());
    } catch (IOException | TimeoutException e) {
      throw new RuntimeException(e);
    }
  }

  private HttpRequestBuilder buildRuntimeHttpRequestBuilder(HttpClientRequest httpClientRequest) {
    HttpRequestBuilder runtimeRequestBuilder = HttpRequest.builder()
        .uri(httpClientRequest.getUrl())
        .method(httpClientRequest.getMethod());
    // A null body leaves the request without an entity. A non-null body is wrapped as a stream
    // rather than read into memory here.
    if (httpClientRequest.getBody() != null) {
      runtimeRequestBuilder.entity(new InputStreamHttpEntity(httpClientRequest.getBody()));
    }

    // Headers are added one entry at a time, so a name that appears twice contributes both values.
    httpClientRequest.getHeaders().getHeaders()
        .forEach(httpHeader -> runtimeRequestBuilder.addHeader(httpHeader.getName(), httpHeader.getValue()));
    return runtimeRequestBuilder;
  }

  private HttpClientResponse buildHttpClientResponse(HttpResponse runtimeHttpResponse) {
    // The anonymous view holds only the runtime response and derives each answer when it is asked.
    return new HttpClientResponse() {
      @Override
      public int getStatus() {
        return runtimeHttpResponse.getStatusCode();
      }

      @Override
      public Optional<String> getStatusText() {
        return Optional.ofNullable(runtimeHttpResponse.getReasonPhrase());
      }

      @Override
      public HttpClientHeaders getHeaders() {
        // The header list is rebuilt on every call, including each call made through
        // getContentType.
        return buildHttpClientHeaders(runtimeHttpResponse);
      }

      @Override
      public Optional<String> getContentType() {
        // Gives the first content-type value regardless of case, or empty when the header is
        // absent.
        return getHeaders().firstValueIgnoreCase(CONTENT_TYPE_HEADER_NAME);
      }

      @Override
      public Optional<InputStream> getBody() {
        // A null content stream becomes an empty Optional. The entity itself is dereferenced
        // without a check.
        return Optional.ofNullable(runtimeHttpResponse.getEntity().getContent());
      }
    };
  }

  private HttpClientHeaders buildHttpClientHeaders(HttpResponse runtimeHttpResponse) {
    List<HttpClientHeaders.HttpHeader> httpHeaderList = new ArrayList<>();
    // Every value of every header name becomes one entry, in iteration order, so repeated names keep all values.
    runtimeHttpResponse.getHeaders().keySet().forEach(key -> runtimeHttpResponse.getHeaders().getAll(key).forEach(value -> {
      httpHeaderList.add(HttpClientHeaders.HttpHeader.of(key, value));
    }));
    return new HttpClientHeaders(httpHeaderList);
  }

}
