/** Stand-in for the interpreter's result error. */
package com.mulesoft.connectivity.linkweave.api.model.operation;

import java.util.List;
import java.util.Optional;

public record ResultError(Optional<String> getDescription, Object getValue, String getKind, List<String> getCategories) {
}
