/*
 * Each public method turns reference strings into minimal linkweave models through
 * ModelBuilderUtils, asks the interpreter provider for an interpreter using the
 * ServiceConfiguration passed to that call, calls one interpreter method and maps its result back
 * to the Mule connectivity API through ConverterUtil. The provider field is the only state kept
 * across calls. Within a method the order is fixed: argument checks, then model building, then
 * interpreter lookup and call, then result conversion. Operation, value-provider and trigger
 * results travel as OperationResult values, while the watermark helpers return what the
 * interpreter or its serializer gives back.
 */
package org.mule.service.weave.connectivity;

import static org.mule.service.weave.connectivity.ModelBuilderUtils.buildConnectionProviderModel;
import static org.mule.service.weave.connectivity.ModelBuilderUtils.buildExecutableComponentModel;
import static org.mule.service.weave.connectivity.ModelBuilderUtils.buildTestConnectionModel;
import static org.mule.service.weave.connectivity.ModelBuilderUtils.getConnectionProviderModel;
import static org.mule.service.weave.connectivity.ModelBuilderUtils.getValueProviderModel;

import com.mulesoft.connectivity.linkweave.api.model.BaseExecutableComponentModel;
import com.mulesoft.connectivity.linkweave.api.model.Page;
import com.mulesoft.connectivity.linkweave.api.model.connection.BaseConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.ConnectionProviderModel;
import com.mulesoft.connectivity.linkweave.api.model.connection.TestConnectionModel;
import com.mulesoft.connectivity.linkweave.api.model.provider.ValueProviderModel;
import com.mulesoft.connectivity.linkweave.api.util.SerializationUtil;
import com.mulesoft.connectivity.mule.api.MuleConnectivityService;
import com.mulesoft.connectivity.mule.api.ServiceConfiguration;
import com.mulesoft.connectivity.mule.api.operation.OperationResult;
import com.mulesoft.connectivity.mule.api.trigger.NextData;
import com.mulesoft.connectivity.mule.api.trigger.TriggerPage;
import com.mulesoft.connectivity.mule.api.valueprovider.ProvidedValue;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import org.mule.runtime.api.connection.ConnectionValidationResult;
import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;

/**
 * Bridges Mule connectivity API calls to linkweave models. It builds minimal models from reference
 * strings, asks for an interpreter per service configuration, and converts the results back to API
 * types.
 */
public class MuleConnectivityServiceImpl implements MuleConnectivityService {

  /**
   * Set once in the constructor. It is protected, so subclasses can read or replace it.
   */
  protected ModelInterpreterProvider modelInterpreterProvider;

  /**
   * The scripting engine is handed straight to the provider and this class keeps no reference of
   * its own to it, so replacing the provider field also replaces the engine that these calls end
   * up using.
   */
  public MuleConnectivityServiceImpl(DataWeaveScriptingEngine dataWeaveScriptingEngine) {
    this.modelInterpreterProvider = new ModelInterpreterProvider(dataWeaveScriptingEngine);
  }

  /**
   * Builds the test connection model first, because the provider model is then built around it.
   */
  @Override
  public ConnectionValidationResult testConnectivity(String testConnectionModelReference, String connectionProviderModelReference,
                                                     Map<String, Object> connectionInfo, ServiceConfiguration serviceConfiguration) {

    // The same test connection model is passed both directly and inside the provider model.
    TestConnectionModel testConnectionModel = buildTestConnectionModel(testConnectionModelReference);

    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, testConnectionModel);


    // The interpreter answers with linkweave's own ConnectionValidationResult, which shares its
    // simple name with the Mule runtime type imported above, hence the full package name here.
    com.mulesoft.connectivity.linkweave.api.model.connection.ConnectionValidationResult connectionValidationResult =
        this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration).testConnection(testConnectionModel,
                                                                                          connectionProviderModel,
                                                                                          connectionInfo);
    // A failure carries the error message and wraps the error details in a plain Exception. Either
    // may be null when absent.
    if (connectionValidationResult.isValid()) {
      // Only isValid is checked on this path, so any message or details a valid linkweave result
      // might carry are dropped.
      return ConnectionValidationResult.success();
    } else {
      return ConnectionValidationResult.failure(connectionValidationResult.getErrorMessage().orElse(null),
                                                new Exception(connectionValidationResult.getErrorDetails().orElse(null)));

    }
  }

  /**
   * The isPaginated flag only shapes the built operation model; it is not passed to the
   * interpreter separately and plays no part in converting the result.
   */
  @Override
  public OperationResult<Object> executeOperation(String connectionProviderModelReference,
                                                  Map<String, Object> connectionInfo,
                                                  String operationModelReference,
                                                  Map<String, Object> parameters,
                                                  boolean isPaginated,
                                                  ServiceConfiguration serviceConfiguration) {

    // Operations and triggers get a provider model with no test connection attached.
    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, null);

    // The operation reference also serves as the model name, so a null reference throws
    // NullPointerException.
    BaseExecutableComponentModel<?> operationModel =
        buildExecutableComponentModel(operationModelReference, operationModelReference, isPaginated);

    // connectionInfo and parameters go to the interpreter unchanged.
    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<Object> operationResult = this.modelInterpreterProvider
        .getModelInterpreter(serviceConfiguration)
        .executeOperation(connectionProviderModel, connectionInfo, operationModel, parameters);

    // The first-page and next-page paths share this conversion, so a change to it affects both.
    return getObjectOperationResult(operationResult);
  }

  /**
   * nextPageData is an opaque Object handed to the interpreter unchanged, unlike the trigger
   * next-page path, which converts its NextData into the linkweave form first.
   */
  @Override
  public OperationResult<Object> executeOperationNextPage(String connectionProviderModelReference,
                                                          Map<String, Object> connectionInfo,
                                                          String operationModelReference,
                                                          Object nextPageData, ServiceConfiguration serviceConfiguration) {


    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, null);

    // Next-page calls are always marked paginated, whatever flag the first call used.
    BaseExecutableComponentModel<?> operationModel =
        buildExecutableComponentModel(operationModelReference, operationModelReference, true);

    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<Object> operationResult = this.modelInterpreterProvider
        .getModelInterpreter(serviceConfiguration)
        .executeOperationNextPage(connectionProviderModel, connectionInfo, operationModel, nextPageData);

    return getObjectOperationResult(operationResult);
  }

  /**
   * Only a successful value that is a linkweave Page is converted to an API Page. Any other
   * success value passes through unchanged, and failures map to an API error.
   */
  private OperationResult<Object> getObjectOperationResult(com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<Object> operationResult) {
    if (operationResult.isSuccess()) {
      Object operationResultValue = operationResult.getValue();
      // The pattern binds the page with a wildcard element type, so convertToApiPage infers R as
      // Object and its unchecked element casts cannot fail here. For example, a page with items
      // [a, null, b] and next token t becomes an API page [a, b] with token t.
      if (operationResultValue instanceof com.mulesoft.connectivity.linkweave.api.model.Page<?> linkweavePage) {
        return OperationResult.success(ConverterUtil.convertToApiPage(linkweavePage));
      }
      // Values that are not linkweave pages, including a null value, which fails the instanceof
      // test, are returned as they are.
      return OperationResult.success(operationResultValue);
    } else {
      return OperationResult.failure(
                                     ConverterUtil.toApiResultError(operationResult.getErrorValue()));
    }
  }

  /**
   * Unlike operations, the page conversion here is applied directly to the interpreter's typed
   * page result instead of being chosen by an instanceof check.
   */
  @Override
  public OperationResult<com.mulesoft.connectivity.mule.api.Page<ProvidedValue>> executeValueProvider(String connectionProviderModelReference,
                                                                   Map<String, Object> connectionInfo,
                                                                   String valueProviderModelReference,
                                                                   Map<String, Object> parameters, boolean isPaginated,
                                                                   ServiceConfiguration serviceConfiguration) {

    // Value providers use the ConnectionProviderModel with a NullType input, not the base builder
    // that operations and triggers use.
    ConnectionProviderModel connectionProviderModel = getConnectionProviderModel(connectionProviderModelReference);

    // isPaginated is fixed into the value provider model; the next-page variant always passes true
    // instead.
    ValueProviderModel valueProviderModel = getValueProviderModel(valueProviderModelReference, isPaginated);

    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<com.mulesoft.connectivity.linkweave.api.model.Page<com.mulesoft.connectivity.linkweave.api.model.provider.ProvidedValue>> valueProviderResult =
        this.modelInterpreterProvider
            .getModelInterpreter(serviceConfiguration)
            .executeValueProvider(connectionProviderModel, connectionInfo, valueProviderModel, parameters);

    // A success whose page is null still comes back as a success, holding an empty API page with
    // no next token.
    if (valueProviderResult.isSuccess()) {
      return OperationResult.success(
                                     ConverterUtil.convertToApiValueProviderPage(valueProviderResult.getValue()));
    } else {
      return OperationResult.failure(
                                     ConverterUtil.toApiResultError(valueProviderResult.getErrorValue()));
    }
  }



  /**
   * Uses the same model builders as the first-page call; only the interpreter method and the extra
   * nextPageData differ.
   */
  @Override
  public OperationResult<com.mulesoft.connectivity.mule.api.Page<ProvidedValue>> executeValueProviderNextPage(String connectionProviderModelReference,
                                                                           Object connectionInfo,
                                                                           String valueProviderModelReference,
                                                                           Object nextPageData,
                                                                           ServiceConfiguration serviceConfiguration) {


    // Here connectionInfo is an Object rather than a Map and goes to the interpreter as is.
    ConnectionProviderModel connectionProviderModel = getConnectionProviderModel(connectionProviderModelReference);

    ValueProviderModel valueProviderModel = getValueProviderModel(valueProviderModelReference, true);

    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<com.mulesoft.connectivity.linkweave.api.model.Page<com.mulesoft.connectivity.linkweave.api.model.provider.ProvidedValue>> valueProviderResult =
        this.modelInterpreterProvider
        .getModelInterpreter(serviceConfiguration)
        .executeValueProviderNextPage(connectionProviderModel, connectionInfo, valueProviderModel, nextPageData);


    // Conversion mirrors executeValueProvider, so a null page and null items are handled the same
    // way on both pages.
    if (valueProviderResult.isSuccess()) {
      return OperationResult.success(
                                     ConverterUtil.convertToApiValueProviderPage(valueProviderResult.getValue()));
    } else {
      return OperationResult.failure(
                                     ConverterUtil.toApiResultError(valueProviderResult.getErrorValue()));
    }

  }

  /**
   * The watermark is passed to the interpreter as an opaque Object, together with connectionInfo
   * and parameters.
   */
  @Override
  public OperationResult<TriggerPage> executeTrigger(String connectionProviderModelReference,
                                                     Map<String, Object> connectionInfo,
                                                     String triggerModelReference,
                                                     Object watermark,
                                                     Map<String, Object> parameters,
                                                     ServiceConfiguration serviceConfiguration) {

    // A null watermark fails fast with NullPointerException before any model is built or
    // interpreter resolved.
    Objects.requireNonNull(watermark);

    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, null);

    // Trigger models are always built as paginated.
    BaseExecutableComponentModel<?> triggerModel =
        buildExecutableComponentModel(triggerModelReference, triggerModelReference, true);

    // The interpreter answers with a linkweave trigger page wrapped in linkweave's own
    // OperationResult, which is unwrapped below.
    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<com.mulesoft.connectivity.linkweave.api.model.trigger.TriggerPage> triggerResult =
        this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration)
            .executeTrigger(connectionProviderModel, connectionInfo, triggerModel, watermark, parameters);

    // A success with a null trigger page becomes an empty API page whose NextPoll holds two null
    // watermarks.
    if (triggerResult.isSuccess()) {
      return OperationResult.success(
                                     ConverterUtil.convertToApiTriggerPage(triggerResult.getValue()));
    } else {
      return OperationResult.failure(
                                     ConverterUtil.toApiResultError(triggerResult.getErrorValue()));
    }


  }

  /**
   * Unlike the first trigger call, the incoming next data is converted into the linkweave form,
   * copying the greatest and latest watermarks into a new NextPoll.
   */
  @Override
  public OperationResult<TriggerPage> executeTriggerNextPage(String connectionProviderModelReference,
                                                             Map<String, Object> connectionInfo,
                                                             String triggerModelReference,
                                                             NextData nextData,
                                                             ServiceConfiguration serviceConfiguration) {

    // Fails fast on null next data. Its next poll must also be non-null, because the conversion
    // reads it before any model is built.
    Objects.requireNonNull(nextData);

    // The next-page token is cast to Serializable during conversion, so a token of another type
    // throws ClassCastException before any interpreter call.
    com.mulesoft.connectivity.linkweave.api.model.trigger.NextData linkweaveNextData =
        ConverterUtil.convertToLinkweaveNextData(nextData);

    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, null);

    BaseExecutableComponentModel<?> triggerModel =
        buildExecutableComponentModel(triggerModelReference, triggerModelReference, true);

    // The converted linkweave next data stands in for the API object in this call; the original
    // nextData is not used after conversion.
    com.mulesoft.connectivity.linkweave.api.model.operation.OperationResult<com.mulesoft.connectivity.linkweave.api.model.trigger.TriggerPage> triggerResult =
        this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration)
            .executeTriggerNextPage(connectionProviderModel, connectionInfo, triggerModel, linkweaveNextData);


    // Results are converted exactly as in executeTrigger, so first and next trigger pages reach
    // callers in the same shape.
    if (triggerResult.isSuccess()) {
      return OperationResult.success(
                                     ConverterUtil.convertToApiTriggerPage(triggerResult.getValue()));
    } else {
      return OperationResult.failure(
                                     ConverterUtil.toApiResultError(triggerResult.getErrorValue()));
    }
  }

  @Override
  public int executeTriggerCompareWatermark(String triggerModelReference,
                                            Object firstWatermark,
                                            Object secondWatermark,
                                            ServiceConfiguration serviceConfiguration) {

    // No connection is needed for comparison. The model is built non-paginated, and the
    // interpreter's int result is returned unchanged.
    BaseExecutableComponentModel<?> triggerModel =
        buildExecutableComponentModel(triggerModelReference, triggerModelReference, false);

    // Both watermarks go to the interpreter unchanged and in the order given.
    return this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration)
        .executeTriggerCompareWatermark(triggerModel, firstWatermark, secondWatermark);

  }

  /**
   * Unlike executeTrigger, no null check precedes model building here, and the trigger model is
   * built paginated as in the other trigger calls that take a connection.
   */
  @Override
  public Serializable getInitialWatermark(String connectionProviderModelReference,
                                          Map<String, Object> connectionInfo,
                                          String triggerModelReference,
                                          Map<String, Object> parameters,
                                          ServiceConfiguration serviceConfiguration) {

    BaseConnectionProviderModel connectionProviderModel =
        buildConnectionProviderModel(connectionProviderModelReference, null);

    BaseExecutableComponentModel<?> triggerModel =
        buildExecutableComponentModel(triggerModelReference, triggerModelReference, true);


    // The interpreter's watermark is returned without any conversion.
    return this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration)
        .getInitialWatermark(connectionProviderModel, connectionInfo, triggerModel, parameters);
  }

  /**
   * Returns the String form produced by the interpreter's serializer; deserializeWatermarkObject
   * goes the other way through the same per-configuration lookup.
   */
  @Override
  public String serializeWatermarkObject(Object object, ServiceConfiguration serviceConfiguration) {
    // The serializer comes from the interpreter resolved for this configuration on each call.
    // Nothing is cached in this class.
    SerializationUtil serializationUtil =
        this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration).getSerializationUtil();
    return serializationUtil.serializeObject(object);
  }

  @Override
  public Object deserializeWatermarkObject(Object object, ServiceConfiguration serviceConfiguration) {

    SerializationUtil serializationUtil =
        this.modelInterpreterProvider.getModelInterpreter(serviceConfiguration).getSerializationUtil();
    // Accepts any Object and returns the serializer's result unchanged, with no type check made in
    // this class.
    return serializationUtil.deserializeObject(object);
  }

  @Override
  public String getName() {
    // The name is a constant, independent of any configuration or interpreter.
    return "Connectivity DataWeave Service";
  }

}
