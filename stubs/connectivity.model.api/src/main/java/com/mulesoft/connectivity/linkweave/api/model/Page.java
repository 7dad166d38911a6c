/** Stand-in for the interpreter's page of results. */
package com.mulesoft.connectivity.linkweave.api.model;

import java.util.List;
import java.util.Optional;

public record Page<T>(List<T> getItems, Optional<String> getNextPage) {
}
