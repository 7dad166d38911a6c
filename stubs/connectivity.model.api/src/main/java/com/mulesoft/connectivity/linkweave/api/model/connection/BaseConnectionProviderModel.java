/** Stand-in for the connection provider model: the interpreter reads none of it. */
package com.mulesoft.connectivity.linkweave.api.model.connection;

public class BaseConnectionProviderModel {

  public static class Builder {

    public Builder withModelReference(String modelReference) {
      return this;
    }

    public Builder testConnection(TestConnectionModel testConnectionModel) {
      return this;
    }

    public BaseConnectionProviderModel build() {
      return new BaseConnectionProviderModel();
    }
  }
}
