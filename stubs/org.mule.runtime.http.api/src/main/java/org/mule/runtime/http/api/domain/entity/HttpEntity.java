/** Stand-in for the Mule runtime's HTTP message body. */
package org.mule.runtime.http.api.domain.entity;

import java.io.InputStream;

public interface HttpEntity {

  InputStream getContent();
}
