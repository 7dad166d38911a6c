/** Stand-in for the Mule runtime's HTTP client configuration. */
package org.mule.runtime.http.api.client;

public record HttpClientConfiguration(String name) {
}
