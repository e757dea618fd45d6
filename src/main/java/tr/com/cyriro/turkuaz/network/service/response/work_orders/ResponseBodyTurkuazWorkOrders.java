/*
 * Holds the work-order payload nested under Data, with its order array read from the JSON key
 * Message.
 */
package tr.com.cyriro.turkuaz.network.service.response.work_orders;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.turkuaz.network.service.model.TurkuazWorkOrder;

public class ResponseBodyTurkuazWorkOrders {
    @SerializedName("Message")
    public ArrayList<TurkuazWorkOrder> workOrders;

}
