/** Stand-in for the connector model API and its DataWeave model interpreter. */
module connectivity.model.api {
  requires transitive org.mule.weave.runtime;

  exports com.mulesoft.connectivity.linkweave.api;
  exports com.mulesoft.connectivity.linkweave.api.model;
  exports com.mulesoft.connectivity.linkweave.api.model.connection;
  exports com.mulesoft.connectivity.linkweave.api.model.operation;
  exports com.mulesoft.connectivity.linkweave.api.model.provider;
  exports com.mulesoft.connectivity.linkweave.api.model.trigger;
  exports com.mulesoft.connectivity.linkweave.api.util;
}
