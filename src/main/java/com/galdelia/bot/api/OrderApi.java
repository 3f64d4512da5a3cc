/*
 * Wraps the shop endpoints as single-attempt authenticated POST requests queued through
 * RequestManager: invoice and order history, the product list, the stored card, and placing an
 * order. Requests return at once and report through callbacks that take the success flag, the
 * server message and, for list or card calls, the parsed data. Transport errors yield false, a
 * message from ApiSettings.getErrorString and null data. getProductList also stores the Stripe
 * publishable key from its response in Settings. getCardInfo2 offers the card lookup through an
 * ApiResult wrapper instead of separate arguments. sendOrderInfo builds its form from a
 * ShippingInfo plus optional card and cart identifiers, and gives timeouts and lost connections
 * their own messages.
 */
package com.galdelia.bot.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galdelia.bot.R;
import com.galdelia.bot.api.model.CardModel;
import com.galdelia.bot.api.model.CardResultModel;
import com.galdelia.bot.api.model.EmptyResultModel;
import com.galdelia.bot.api.model.InvoiceListResultModel;
import com.galdelia.bot.api.model.InvoiceModel;
import com.galdelia.bot.api.model.OrderListResultModel;
import com.galdelia.bot.api.model.OrderModel;
import com.galdelia.bot.api.model.ProductListModel;
import com.galdelia.bot.api.model.ProductListResultModel;
import com.galdelia.bot.api.model.ProductModel;
import com.galdelia.bot.buy.ShippingInfo;
import com.galdelia.bot.settings.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    /**
     * Result of sendOrderInfo: only the success flag and message, with no order data returned.
     */
    public interface OnResultOrderInfoCallback {
        void onResultOrderInfo(boolean result, String message);
    }

    public interface OnGetInvoiceListCallback {
        void onGetInvoiceList(boolean result, String message, List<InvoiceModel> invoiceList);
    }

    public interface OnGetOrderListCallback {
        void onGetOrderList(boolean result, String message, List<OrderModel> orderList);
    }

    public interface OnGetProductListCallback {
        void onGetProductList(boolean result, String message, List<ProductModel> productList);
    }

    public interface OnGetCardInfoCallback {
        void onGetCardInfo(boolean result, String message, CardModel cardModel);
    }

    public interface OnResultSetCardInfoCallback {
        void onResultSetCardInfo(boolean result, String message);
    }

    /**
     * Fetches the invoice list with an authenticated POST and no form body.
     */
    public static void getInvoiceList(final Context context,
                                      final OnGetInvoiceListCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.INVOICE);

        GsonRequest invoiceRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                InvoiceListResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<InvoiceListResultModel>() {
                    @Override
                    public void onResponse(InvoiceListResultModel result) {

                        // The list is passed on as the response carries it, whether or not success
                        // is set, so on a reported failure it holds whatever the server sent.
                        if (callback != null) {
                            List<InvoiceModel> list = result.getData();
                            callback.onGetInvoiceList(result.isSuccess(), result.getMessage(), list);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onGetInvoiceList(false, message, null);
                        }
                    }
                });

        invoiceRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, invoiceRequest).getUrl();
    }

    /**
     * Fetches the order history the same way as getInvoiceList, against the ORDER_LIST endpoint.
     */
    public static void getOrderList(final Context context,
                                    final OnGetOrderListCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.ORDER_LIST);

        GsonRequest orderListRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                OrderListResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<OrderListResultModel>() {
                    @Override
                    public void onResponse(OrderListResultModel result) {

                        if (callback != null) {
                            List<OrderModel> list = result.getData();
                            callback.onGetOrderList(result.isSuccess(), result.getMessage(), list);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onGetOrderList(false, message, null);
                        }
                    }
                });

        orderListRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, orderListRequest).getUrl();
    }

    /**
     * Loads the products offered in the shop from the SHOP_APP endpoint and, as a side effect,
     * refreshes the stored Stripe key.
     */
    public static void getProductList(final Context context,
                                      final OnGetProductListCallback callback) {

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SHOP_APP);

        GsonRequest productListRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                ProductListResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<ProductListResultModel>() {
                    @Override
                    public void onResponse(ProductListResultModel result) {
                        boolean bSuccess = result.isSuccess();
                        List<ProductModel> list = null;
                        // Data is read only on success, and the list stays null otherwise. The key
                        // is written to Settings before the callback, so code started from the
                        // callback can already read it.
                        if (bSuccess) {
                            ProductListModel data = result.getData();
                            list = data.getRes();
                            Settings.saveStripeLivePubKey(context, data.getStripePubKey());
                        }

                        if (callback != null) {
                            callback.onGetProductList(bSuccess, result.getMessage(), list);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onGetProductList(false, message, null);
                        }
                    }
                });

        productListRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, productListRequest).getUrl();
    }

    /**
     * Places an order. tokenId, jpcard and cartId are optional, but info must be non-null because
     * every shipping field is read from it.
     */
    public static void sendOrderInfo(final Context context,
                                     String tokenId,
                                     String jpcard,
                                     ShippingInfo info,
                                     String cartId,
                                     final OnResultOrderInfoCallback callback) {

        Map<String, String> params = new HashMap<String, String>();

        // Null or empty card references are left out entirely rather than sent as blank fields. If
        // both are given, both card and card_id are sent.
        if (!TextUtils.isEmpty(tokenId)) {
            params.put("card", tokenId);
        }
        if (!TextUtils.isEmpty(jpcard)) {
            params.put("card_id", jpcard);
        }
        // Shipping fields are always included, mapped from ShippingInfo under the server's names:
        // for example, zipcode goes to postal_code and prefecture goes to state.
        params.put("postal_code", info.getZipcode());
        params.put("state", info.getPrefecture());
        params.put("city", info.getCity());
        params.put("address", info.getAddress());
        params.put("name", info.getName());
        params.put("phone", info.getPhone());
        // The cart field is included only when an identifier was given.
        if (!TextUtils.isEmpty(cartId)) {
            params.put("cart", cartId);
        }

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.ORDER_INFO2);

        GsonRequest orderRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel result) {

                        if (callback != null) {
                            callback.onResultOrderInfo(result.isSuccess(), result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Starts from the general error text; the block below replaces it for the
                        // two cases that have dedicated messages.
                        String message = ApiSettings.getErrorString(context, error);

                        // A TimeoutError takes the error_timeout string and a NetworkError takes
                        // error_noconnect. Any other error, such as an HTTP error status, keeps
                        // the getErrorString text.
                        if (callback != null) {

                            // タイムアウト
                            if (error instanceof TimeoutError) {
                                message = context.getResources().getString(R.string.error_timeout);
                            } else if (error instanceof NetworkError) {
                                message = context.getResources().getString(R.string.error_noconnect);
                            }

                            callback.onResultOrderInfo(false, message);
                        }
                    }
                });

        // With zero retries, Volley never resends an order on its own. A timeout reported here
        // therefore does not show whether the server received the single attempt.
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, orderRequest).getUrl();
    }

    /**
     * Callback for getCardInfo2, receiving either the parsed response or an error message, wrapped
     * in ApiResult.
     */
    public interface OnGetCardInfoCallback2 {
        void onGetCardInfo(ApiResult<CardResultModel> result);
    }
    /**
     * Same request as getCardInfo, but reports through a single ApiResult. OnResponse wraps the
     * whole CardResultModel, including its success flag, and OnError wraps the error text.
     */
    public static void getCardInfo2(Context context, final OnGetCardInfoCallback2 callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.CARD_GET);

        GsonRequest cardRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                CardResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                response -> {
                    if (callback != null) {
                        // The cast matches the CardResultModel.class given to the request, because
                        // the lambda sees the response only as a plain object.
                        callback.onGetCardInfo(new ApiResult.OnResponse<>((CardResultModel) response));
                    }
                },
                error -> {
                    String message = ApiSettings.getErrorString(context, error);

                    if (callback != null) {
                        callback.onGetCardInfo(new ApiResult.OnError<>(message));
                    }
                });

        cardRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, cardRequest).getUrl();
    }

    /**
     * Reads the stored card. The card model is passed on as the response carries it, so a caller
     * must check the success flag before trusting it.
     */
    public static void getCardInfo(Context context, final OnGetCardInfoCallback callback) {
        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.CARD_GET);

        GsonRequest cardRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                CardResultModel.class,
                null,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<CardResultModel>() {
                    @Override
                    public void onResponse(CardResultModel result) {
                        if (callback != null) {
                            CardModel card = result.getData();
                            callback.onGetCardInfo(result.isSuccess(), result.getMessage(), card);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onGetCardInfo(false, message, null);
                        }
                    }
                });

        cardRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, cardRequest).getUrl();

    }

    /**
     * Stores a card by sending its token as the card form field. No local state is changed, and
     * only the success flag and message come back.
     */
    public static void setCardInfo(Context context,
                                   String tokenId,
                                   final OnResultSetCardInfoCallback callback) {


        Map<String, String> params = new HashMap<String, String>();

        params.put("card", tokenId);

        String url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.CARD_SET);

        GsonRequest cardRequest = new GsonRequest<>(
                Request.Method.POST,
                url,
                EmptyResultModel.class,
                params,
                ApiSettings.getRequestHeaders(context, true),
                new Response.Listener<EmptyResultModel>() {
                    @Override
                    public void onResponse(EmptyResultModel result) {

                        if (callback != null) {
                            callback.onResultSetCardInfo(result.isSuccess(), result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = ApiSettings.getErrorString(context, error);

                        if (callback != null) {
                            callback.onResultSetCardInfo(false, message);
                        }
                    }
                });

        cardRequest.setRetryPolicy(new DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1));

        RequestManager.getInstance().addRequest(context, cardRequest).getUrl();
    }
}
