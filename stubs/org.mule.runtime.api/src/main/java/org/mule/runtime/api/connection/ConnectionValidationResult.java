/** Stand-in for the Mule runtime API's connection validation result. */
package org.mule.runtime.api.connection;

public record ConnectionValidationResult(boolean isValid, String getMessage, Exception getException) {

  public static ConnectionValidationResult success() {
    return new ConnectionValidationResult(true, null, null);
  }

  public static ConnectionValidationResult failure(String message, Exception exception) {
    return new ConnectionValidationResult(false, message, exception);
  }
}
