/** Stand-in for the connector model of an operation or trigger: keeps what the interpreter reads. */
package com.mulesoft.connectivity.linkweave.api.model;

public record BaseExecutableComponentModel<T>(String modelReference, boolean isPaginated) {

  public static class ExecutableComponentBuilder {

    private String modelReference;
    private boolean isPaginated;

    public ExecutableComponentBuilder withModelReference(String modelReference) {
      this.modelReference = modelReference;
      return this;
    }

    /**
     * This stub drops the name; built models keep only the reference and the paginated flag.
     */
    public ExecutableComponentBuilder withName(String name) {
      return this;
    }

    public ExecutableComponentBuilder withIsPaginated(boolean isPaginated) {
      this.isPaginated = isPaginated;
      return this;
    }

    public BaseExecutableComponentModel<?> build() {
      return new BaseExecutableComponentModel<>(modelReference, isPaginated);
    }
  }
}
