/** Stand-in for the Mule runtime's HTTP response. */
package org.mule.runtime.http.api.domain.message.response;

import java.util.Map;

import org.mule.runtime.http.api.domain.entity.HttpEntity;

public record HttpResponse(int getStatusCode, String getReasonPhrase, Map<String, String> getHeaders, HttpEntity getEntity) {
}
