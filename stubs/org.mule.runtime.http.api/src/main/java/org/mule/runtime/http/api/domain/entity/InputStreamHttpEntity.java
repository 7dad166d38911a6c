/** Stand-in for the Mule runtime's streamed HTTP message body. */
package org.mule.runtime.http.api.domain.entity;

import java.io.InputStream;

public record InputStreamHttpEntity(InputStream getContent) implements HttpEntity {
}
