/** Stand-in for the test connection model. */
package com.mulesoft.connectivity.linkweave.api.model.connection;

public record TestConnectionModel(String modelReference) {
}
