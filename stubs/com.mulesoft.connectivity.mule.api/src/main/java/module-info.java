/** Stand-in for the connectivity service API that the Mule runtime calls. */
module com.mulesoft.connectivity.mule.api {
  requires transitive org.mule.runtime.api;

  exports com.mulesoft.connectivity.mule.api;
  exports com.mulesoft.connectivity.mule.api.operation;
  exports com.mulesoft.connectivity.mule.api.trigger;
  exports com.mulesoft.connectivity.mule.api.valueprovider;
}
