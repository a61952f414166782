/*
 * Turns the raw HTTP reply of a promo-code redemption into a NetworkListener callback.
 * WebService.redeemPromoCode creates it with the marshaller that built the request, and on HTTP
 * success that marshaller parses the body. A parsed response whose own status code is one of
 * WebService.errorStatusCodes becomes an error carrying that code. Transport errors are logged and
 * passed through unchanged.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class RedeemPromoCallback implements HttpResponseListener
{

    /**
     * The field has a raw type, so parse returns Object and its result needs the cast in
     * onSuccess.
     */
    final Marshaller request;
    
    final NetworkListener listener;

    RedeemPromoCallback(Marshaller<RedeemPromoCodeRequest, RedeemPromoCodeResponse> marshaller, NetworkListener networkListener)
    {
        request = marshaller;
        listener = networkListener;
    }

    @Override
    public final void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
    {
        WebServiceLog.debug("WebService", "redeemPromo succeed");
        RedeemPromoCodeResponse redeemPromoResponse = (RedeemPromoCodeResponse) request.parse(response);
        if(redeemPromoResponse == null)
        {
            // A null parse result is reported as code -9, which is kept apart from HTTP status
            // codes. The message and the exception carry the same text.
            listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            return;
        }
        Integer statusCodeFrmResp = redeemPromoResponse.getStatusCode();
        if(statusCodeFrmResp != null)
        {
            // A body-level status of 1, 2 or 3 turns an HTTP success into an error. For example,
            // status 2 calls listener.onError(2, null, null). Any other status, or a missing one,
            // falls through to onSuccess with the HTTP code.
            Integer[] errorCodes = WebService.errorStatusCodes;
            int i = errorCodes.length;
            for(int j = 0; j < i; j++)
            {
                Integer integer = errorCodes[j];
                if(statusCodeFrmResp.equals(integer))
                {
                    listener.onError(integer, null, null);
                    return;
                }
            }
        }
        listener.onSuccess(statusCode, redeemPromoResponse);
    }

    @Override
    public final void onError(int statusCode, Exception ex, String message, Hashtable<String, String> headers)
    {
        WebServiceLog.error("WebService", "redeemPromo onError", ex);
        listener.onError(statusCode, ex, message);
    }
}
