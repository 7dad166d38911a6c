/** Stand-in for the interpreter's next data: a trigger's next poll and next page token. */
package com.mulesoft.connectivity.linkweave.api.model.trigger;

import java.io.Serializable;

public record NextData(NextPoll nextPoll, Serializable nextPage) {
}
