/** Stand-in for the connectivity API's result error. */
package com.mulesoft.connectivity.mule.api.operation;

import java.util.List;
import java.util.Map;

public record ResultError(String description, Object value, String kind, List<String> categories,
                          Map<String, Object> properties) {

  public static ResultError error(String description, Object value, String kind, List<String> categories,
                                  Map<String, Object> properties) {
    return new ResultError(description, value, kind, categories, properties);
  }
}
