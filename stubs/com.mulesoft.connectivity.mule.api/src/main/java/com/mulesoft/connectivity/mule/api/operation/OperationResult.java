/** Stand-in for the connectivity API's operation result. */
package com.mulesoft.connectivity.mule.api.operation;

public record OperationResult<T>(boolean isSuccess, T value, ResultError error) {

  public static <T> OperationResult<T> success(T value) {
    return new OperationResult<>(true, value, null);
  }

  public static <T> OperationResult<T> failure(ResultError error) {
    return new OperationResult<>(false, null, error);
  }
}
