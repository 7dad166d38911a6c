/** Stand-in for the interpreter's operation result. */
package com.mulesoft.connectivity.linkweave.api.model.operation;

public record OperationResult<T>(boolean isSuccess, T getValue, ResultError getErrorValue) {
}
