/** Stand-in for the Mule runtime's HTTP response. */
package org.mule.runtime.http.api.domain.message.response;

import org.mule.runtime.api.util.MultiMap;
import org.mule.runtime.http.api.domain.entity.HttpEntity;

public record HttpResponse(int getStatusCode, String getReasonPhrase, MultiMap<String, String> getHeaders, HttpEntity getEntity) {
}
