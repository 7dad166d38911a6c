/** Stand-in for the connectivity API's provided value. */
package com.mulesoft.connectivity.mule.api.valueprovider;

import java.util.Map;

public record ProvidedValue(String value, String label, Map<String, Object> properties) {
}
