/** Stand-in for DataWeave's HTTP client configuration. */
package org.mule.weave.v2.module.http.service;

public class HttpClientConfiguration {
}
