/** Stand-in for the interpreter's connection validation result. */
package com.mulesoft.connectivity.linkweave.api.model.connection;

import java.util.Optional;

public record ConnectionValidationResult(boolean isValid, Optional<String> getErrorMessage, Optional<String> getErrorDetails) {
}
