/*
 * Gson maps a work-order reply here, reading the Data object into the nested body class.
 */
package tr.com.cyriro.turkuaz.network.service.response.work_orders;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.turkuaz.network.service.response.TurkuazBaseResponse;

public class ResponseTurkuazWorkOrders extends TurkuazBaseResponse {
    @SerializedName("Data")
    public ResponseBodyTurkuazWorkOrders body;
}
