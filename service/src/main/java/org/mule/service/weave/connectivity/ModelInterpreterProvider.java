/*
 * Caches one model interpreter per service configuration, all built on the same DataWeave
 * scripting engine, so repeated calls with one configuration reuse its interpreter.
 */
package org.mule.service.weave.connectivity;

import com.mulesoft.connectivity.linkweave.api.ModelInterpreter;
import com.mulesoft.connectivity.mule.api.ServiceConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;

/**
 * Gives the model interpreter for each service configuration, made on first use and kept.
 */
public class ModelInterpreterProvider {

  private final Map<ServiceConfiguration, ModelInterpreter> modelInterpreters = new ConcurrentHashMap<>();
  private final DataWeaveScriptingEngine dataWeaveScriptingEngine;

  public ModelInterpreterProvider(DataWeaveScriptingEngine dataWeaveScriptingEngine) {
    this.dataWeaveScriptingEngine = dataWeaveScriptingEngine;
  }

  public ModelInterpreter getModelInterpreter(ServiceConfiguration serviceConfiguration) {
    // computeIfAbsent on a ConcurrentHashMap builds at most one interpreter per key, even under
    // concurrent calls. Keys match by the configuration's equals and hashCode, and a null
    // configuration throws NullPointerException.
    return modelInterpreters.computeIfAbsent(serviceConfiguration, configuration -> new ModelInterpreter(dataWeaveScriptingEngine));
  }
}
