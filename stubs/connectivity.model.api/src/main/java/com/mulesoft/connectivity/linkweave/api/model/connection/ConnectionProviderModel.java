/** Stand-in for the typed connection provider model that value providers get: the interpreter reads none of it. */
package com.mulesoft.connectivity.linkweave.api.model.connection;

import com.mulesoft.connectivity.linkweave.api.model.TypeModel;

public class ConnectionProviderModel {

  public static class Builder {

    public Builder name(String name) {
      return this;
    }

    public Builder withModelReference(String modelReference) {
      return this;
    }

    public Builder inputType(TypeModel inputType) {
      return this;
    }

    public ConnectionProviderModel build() {
      return new ConnectionProviderModel();
    }
  }
}
