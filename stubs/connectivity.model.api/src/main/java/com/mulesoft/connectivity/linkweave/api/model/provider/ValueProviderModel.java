/** Stand-in for the value provider model: keeps what the interpreter reads. */
package com.mulesoft.connectivity.linkweave.api.model.provider;

import com.mulesoft.connectivity.linkweave.api.model.TypeModel;

public record ValueProviderModel(String modelReference) {

  public static class Builder {

    private String modelReference;

    /**
     * This stub's builder keeps only the model reference; the name, the types and the paginated
     * flag are dropped.
     */
    public Builder name(String name) {
      return this;
    }

    public Builder withModelReference(String modelReference) {
      this.modelReference = modelReference;
      return this;
    }

    public Builder providedValueType(TypeModel type) {
      return this;
    }

    public Builder inputType(TypeModel type) {
      return this;
    }

    public Builder displayPropertiesType(TypeModel type) {
      return this;
    }

    public Builder errorOutputType(TypeModel type) {
      return this;
    }

    public Builder isPaginated(boolean isPaginated) {
      return this;
    }

    public ValueProviderModel build() {
      return new ValueProviderModel(modelReference);
    }
  }
}
