/** Stand-in for DataWeave's HTTP client response. */
package org.mule.weave.v2.module.http.service;

import java.io.InputStream;
import java.util.Optional;

public interface HttpClientResponse {

  int getStatus();

  Optional<String> getStatusText();

  HttpClientHeaders getHeaders();

  Optional<String> getContentType();

  Optional<InputStream> getBody();
}
