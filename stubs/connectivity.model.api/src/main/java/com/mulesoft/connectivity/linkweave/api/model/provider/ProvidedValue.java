/** Stand-in for the interpreter's provided value. */
package com.mulesoft.connectivity.linkweave.api.model.provider;

import java.util.Map;

public record ProvidedValue(String getValue, String getLabel, Map<String, Object> getProperties) {
}
