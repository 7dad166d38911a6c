/** Stand-in for the connector type model: the interpreter reads none of it. */
package com.mulesoft.connectivity.linkweave.api.model;

public class TypeModel {

  public static class Builder {

    public Builder withDataType(Object dataType) {
      return this;
    }

    public Builder withModelReference(String modelReference) {
      return this;
    }

    public TypeModel build() {
      return new TypeModel();
    }
  }
}
