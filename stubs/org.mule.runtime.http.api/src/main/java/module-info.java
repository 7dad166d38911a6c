/** Stand-in for the Mule runtime's HTTP API, with a JDK-backed HTTP service in place of the runtime's. */
module org.mule.runtime.http.api {
  requires transitive org.mule.runtime.api;
  exports org.mule.runtime.http.api;
  exports org.mule.runtime.http.api.client;
  exports org.mule.runtime.http.api.domain.entity;
  exports org.mule.runtime.http.api.domain.message.request;
  exports org.mule.runtime.http.api.domain.message.response;
}
