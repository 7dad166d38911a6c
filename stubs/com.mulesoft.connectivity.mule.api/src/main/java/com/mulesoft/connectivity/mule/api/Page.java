/** Stand-in for the connectivity API's page of results. */
package com.mulesoft.connectivity.mule.api;

import java.io.Serializable;
import java.util.List;

public record Page<T>(List<T> items, Serializable nextPage) {
}
