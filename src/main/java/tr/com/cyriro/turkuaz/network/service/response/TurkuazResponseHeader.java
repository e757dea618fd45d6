package tr.com.cyriro.turkuaz.network.service.response;

import com.google.gson.annotations.SerializedName;

public class TurkuazResponseHeader {
    /**
     * İşlemin sonucunu belirtir
     */
    @SerializedName("RetCode")
    public int retCode;
    /**
     * İhtiyaç halinde işlemin sonucu ile ilgili detay bilgi
     */
    @SerializedName("Message")
    public String message;
    /**
     * Listeme işlemlerinde kullanılan kayıt sayısı bilgisi
     */
    @SerializedName("RecordInfo")
    public RecordInfo recordInfo;

    /**
     * Package-private, so code outside this package cannot name this type. Gson fills it by
     * reflection.
     */
    static class RecordInfo {
        /**
         * Listelerde kullanılan kayıt sayısı
         */
        @SerializedName("RecordCount")
        public int recordCount;
        /**
         * Toplam kayıt sayısını belirtir
         */
        @SerializedName("TotalRecordCount")
        public int totalRecordCount;
    }
}
