/** Stand-in for the Mule runtime API's service. */
package org.mule.runtime.api.service;

public interface Service {

  String getName();
}
