/** Stand-in for DataWeave's HTTP headers. */
package org.mule.weave.v2.module.http.service;

import java.util.List;
import java.util.Optional;

public record HttpClientHeaders(List<HttpHeader> getHeaders) {

  public Optional<String> firstValueIgnoreCase(String name) {
    return getHeaders.stream().filter(header -> header.getName().equalsIgnoreCase(name)).map(HttpHeader::getValue).findFirst();
  }

  public record HttpHeader(String getName, String getValue) {

    public static HttpHeader of(String name, String value) {
      return new HttpHeader(name, value);
    }
  }
}
