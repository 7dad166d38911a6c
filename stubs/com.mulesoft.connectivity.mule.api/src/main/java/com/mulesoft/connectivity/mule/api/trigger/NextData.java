/** Stand-in for the connectivity API's next data: a trigger's next poll and next page token. */
package com.mulesoft.connectivity.mule.api.trigger;

import java.util.Optional;

public record NextData(NextPoll getNextPoll, Object nextPage) {

  public Optional<Object> getNextPage() {
    return Optional.ofNullable(nextPage);
  }
}
