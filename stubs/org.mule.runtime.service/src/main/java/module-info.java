/** Stand-in for the Mule runtime's service host: loads the service and calls it from the command line. */
module org.mule.runtime.service {
  requires com.mulesoft.connectivity.mule.api;
  requires org.mule.runtime.http.api;
  requires javax.inject;

  uses org.mule.runtime.api.service.ServiceProvider;
}
