/*
 * Retrofit endpoint declarations where every call is a POST to a path relative to the client's
 * base URL. Login and the three order-update calls send a WebModels body, while the two query
 * calls send no body.
 */
package com.caldavel.deliveryapp.WebServices;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceApi {


    @POST("UserLogin")
    Call<LoginClass> GetLoginData(@Body WebModels item);

    @POST("GetNotDeliverOrders")
    Call<OrderClass> GetAllOrders();

    @POST("Ordercounttdeliver")
    Call<CustomerDataClass> GetCustomerData();
    @POST("OrderMoveToCustomerLocation")
    Call<DeliveryStatusClass> OrderMoveToCustomerLocation(@Body WebModels item);

    @POST("OrderDelivery")
    Call<DeliveryStatusClass>OrderDelivery(@Body WebModels item);

    /**
     * The Java method name differs from the server path it posts to.
     */
    @POST("EditOrderLatLng")
    Call<DeliveryStatusClass>NewLocationRegistration(@Body WebModels item);

}
