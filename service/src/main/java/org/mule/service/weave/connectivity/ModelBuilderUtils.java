/*
 * Static factories that assemble linkweave model objects from selector or reference strings
 * through the model builders. The connection-provider and value-provider models use a TypeModel
 * wrapping a DataWeave NullType for every type slot. That TypeModel is bound to the same
 * reference, which also serves as the model name. A test-connection model made by
 * buildTestConnectionModel can be passed into buildConnectionProviderModel.
 */
package org.mule.service.weave.connectivity;

import com.mulesoft.connectivity.linkweave.api.model.BaseExecutableComponentModel;
import com.mulesoft.connectivity.linkweave.api.model.TypeModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.BaseConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.ConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.TestConnectionModel;
import com.mulesoft.connectivity.linkweave.api.model.provider.ValueProviderModel;

import java.util.Objects;

import org.mule.weave.v2.ts.NullType;

public class ModelBuilderUtils {

  private ModelBuilderUtils() {
  }

  public static TestConnectionModel buildTestConnectionModel(String testConnectionSelector) {
    return new TestConnectionModel(testConnectionSelector);
  }

  /**
   * The selector becomes the model reference, and the given test-connection model is attached as
   * passed, with no null check here.
   */
  public static BaseConnectionProviderModel buildConnectionProviderModel(String connectionProviderSelector,
                                                                         TestConnectionModel testConnectionModel) {
    return new BaseConnectionProviderModel.Builder().withModelReference(connectionProviderSelector)
        .testConnection(testConnectionModel)
        .build();
  }

  public static BaseExecutableComponentModel<?> buildExecutableComponentModel(String executableComponentSelector, String modelName,
                                                                              boolean isPaginated) {
    // A null modelName fails with this message before the builder runs. The selector and
    // isPaginated are not checked.
    Objects.requireNonNull(modelName, "modelName cannot be null");
    return new BaseExecutableComponentModel.ExecutableComponentBuilder().withModelReference(executableComponentSelector)
        .withName(modelName)
        .withIsPaginated(isPaginated)
        .build();
  }

  public static ConnectionProviderModel getConnectionProviderModel(String connectionProviderModelReference) {
    // A TypeModel backed by NullType and tagged with the same reference serves as the only input
    // type.
    TypeModel nullTypeModel = new TypeModel.Builder()
        .withDataType(new NullType())
        .withModelReference(connectionProviderModelReference).build();

    // The reference doubles as name and model reference. For example, reference r yields a model
    // named r that refers to r.
    return new ConnectionProviderModel.Builder()
        .name(connectionProviderModelReference)
        .withModelReference(connectionProviderModelReference)
        .inputType(nullTypeModel)
        .build();
  }

  public static ValueProviderModel getValueProviderModel(String valueProviderModelReference, boolean isPaginated) {

    // One NullType TypeModel instance is shared across all four type slots below.
    TypeModel nullTypeModel = new TypeModel.Builder()
        .withDataType(new NullType())
        .withModelReference(valueProviderModelReference).build();

    // Only isPaginated comes from the caller, and every other field derives from the reference
    // string.
    return new ValueProviderModel.Builder()
        .name(valueProviderModelReference)
        .withModelReference(valueProviderModelReference)
        .providedValueType(nullTypeModel)
        .inputType(nullTypeModel)
        .displayPropertiesType(nullTypeModel)
        .errorOutputType(nullTypeModel)
        .isPaginated(isPaginated)
        .build();
  }
}
