/** Stand-in for DataWeave's HTTP client request. */
package org.mule.weave.v2.module.http.service;

import java.io.InputStream;

public record HttpClientRequest(String getMethod, String getUrl, HttpClientHeaders getHeaders, InputStream getBody) {
}
