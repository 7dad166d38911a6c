/** Stand-in for the DataWeave scripting engine: runs no DataWeave, only carries the HTTP client service scripts use. */
package org.mule.weave.v2.runtime;

import org.mule.weave.v2.module.http.service.HttpClientService;

public record DataWeaveScriptingEngine(HttpClientService httpClientService) {
}
