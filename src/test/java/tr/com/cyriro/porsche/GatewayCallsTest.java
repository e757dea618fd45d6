/*
 * Calls the TurkuazProxy and RemoteProcedureProxy singletons against the stub server the way app
 * code would. The calls cover login, dealer, firm and customer lookups, consultant and hour
 * availability, taking and cancelling appointments, content for a model, and the errors raised
 * when a precondition is missing. Each call is handed an Answer, which implements both libraries'
 * RPPCallback and makes the test wait on the main looper until onComplete has run. Within a test,
 * steps build on earlier ones; for example, an appointment is looked up by the note returned when
 * it was taken, and the hour it blocked comes free again after cancelling.
 */
package tr.com.cyriro.porsche;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.network.domain.carrier.response.contents.ResponseContents;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseLogin;
import tr.com.cyriro.porsche.network.domain.model.PorscheContent;
import tr.com.cyriro.turkuaz.network.RPPException;
import tr.com.cyriro.turkuaz.network.TurkuazProxy;
import tr.com.cyriro.turkuaz.network.service.model.AppointmentAvailability;
import tr.com.cyriro.turkuaz.network.service.model.AvailableHourOfConsultant;
import tr.com.cyriro.turkuaz.network.service.model.DateAvailability;
import tr.com.cyriro.turkuaz.network.service.model.Firm;
import tr.com.cyriro.turkuaz.network.service.model.TakeAppointmentRequest;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazCustomerParameter;
import tr.com.cyriro.turkuaz.network.service.model.TurkuazDealerService;
import tr.com.cyriro.turkuaz.network.service.request.RequestTakeOnlineAppointment;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseAppointmentAvailability;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseAvailableHoursOfConsultant;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseCancelOnlineAppointment;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseConsultants;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseDateAvailability;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseFirms;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseTakeAppointment;
import tr.com.cyriro.turkuaz.network.service.response.appointment.ResponseTakeOnlineAppointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gateway client's public calls and content by model, called as a caller would on the started app. */
@RunWith(RobolectricTestRunner.class)
public class GatewayCallsTest {
    private final Context app = AppTestSupport.app();

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void looksUpDealersFirmsAndTheMembersCustomerId() {
        Answer<ResponseLogin> login = new Answer<>();
        RemoteProcedureProxy.getInstance(app).login("ayse@example.com", "secret1", login);
        // get waits for the login to finish and fails the test if it reported an error, so the
        // lookups below run after a completed login.
        login.get();

        Answer<ArrayList<TurkuazDealerService>> dealers = new Answer<>();
        proxy().getDealers(dealers);
        assertEquals("D01", dealers.get().get(0).getDealerCode());
        Answer<ResponseFirms> firms = new Answer<>();
        proxy().getFirms("-1", firms);
        List<String> names = new ArrayList<>();
        // Turns each firm into "id name" so the whole list can be compared as one string.
        for (Firm firm : firms.get().firms) names.add(firm.firmId + " " + firm.firmName);
        assertEquals("[1 Merkez İstanbul, 2 Ankara]", names.toString());
        Answer<Integer> customerId = new Answer<>();
        proxy().getCustomerId(customerId);
        assertEquals(Integer.valueOf(1001), customerId.get());
    }

    @Test
    public void plansAnAppointment() {
        Answer<ResponseConsultants> consultants = new Answer<>();
        proxy().getAvailableConsultants(1, "2030-06-03", "09:00", "17:00", consultants);
        assertEquals("[Can Kaya, Elif Şahin]", consultants.get().consultants.toString());

        Answer<ResponseDateAvailability> days = new Answer<>();
        proxy().getNonAvailableTimes(11, "2030-06-07", "2030-06-10", "1", days);
        List<String> free = new ArrayList<>();
        for (DateAvailability day : days.get().dateAvailabilities) {
            // Keeps only consultant 11's entries and the first ten characters of each date, the
            // yyyy-MM-dd part, together with its availability flag.
            if (day.personnelId == 11) free.add(day.date.substring(0, 10) + " " + day.isAvailable);
        }
        assertEquals("[2030-06-07 true, 2030-06-08 false, 2030-06-09 false, 2030-06-10 true]", free.toString());

        // The 12:00 slot is missing from consultant 11's free hours on that day.
        assertEquals("[09:00, 10:00, 11:00, 13:00, 14:00, 15:00, 16:00]", hours(11, "2030-06-03").toString());
    }

    @Test
    public void takesAndCancelsAnAppointment() {
        RequestTakeOnlineAppointment request = new RequestTakeOnlineAppointment.RequestTakeOnlineAppointmentBuilder()
                .personelId(11).acceptDate("2030-06-04T10:00:00").chassis("TSTZZZ99ZNS100001").build();
        Answer<ResponseTakeOnlineAppointment> taken = new Answer<>();
        proxy().takeOnlineAppointment(request, taken);
        // The returned note is the code used later to look up this appointment.
        String code = taken.get().note;
        // Taking the 10:00 slot removes it from the consultant's free hours and leaves only the
        // other consultant free between 10:00 and 11:00.
        assertFalse(hours(11, "2030-06-04").contains("10:00"));
        Answer<ResponseConsultants> consultants = new Answer<>();
        proxy().getAvailableConsultants(1, "2030-06-04", "10:00", "11:00", consultants);
        assertEquals("[Elif Şahin]", consultants.get().consultants.toString());
        Answer<ResponseTakeOnlineAppointment> again = new Answer<>();
        proxy().takeOnlineAppointment(request, again);
        // Repeating the same booking fails through the error argument, so error() is read here,
        // not get().
        assertEquals("Seçilen saat uygun değil.", again.error().getMessage());

        AppointmentAvailability appointment = availability(code);
        assertEquals(11, appointment.getPersonelId());
        assertEquals("2030-06-04T10:00:00", appointment.getAcceptedDate());
        assertFalse(appointment.isAppointmentCancelled());
        Answer<ResponseCancelOnlineAppointment> cancel = new Answer<>();
        // Cancelling uses the id from the availability lookup, not the note code.
        proxy().cancelOnlineAppointment(appointment.getId(), "Plan değişti", cancel);
        assertTrue(cancel.get().isCancelled);
        assertTrue(availability(code).isAppointmentCancelled());
        // After the cancellation the 10:00 slot is free again.
        assertTrue(hours(11, "2030-06-04").contains("10:00"));

        TakeAppointmentRequest service = new TakeAppointmentRequest.TakeAppointmentRequestBuilder()
                .firmId(2).acceptDate("2030-06-05").acceptTime("14:00").chassis("TSTZZZ9YZPS200002").build();
        Answer<ResponseTakeAppointment> first = new Answer<>();
        proxy().takeAppointment(service, first);
        // returnCode 1 marks a successful service booking.
        assertEquals(1, first.get().body.returnCode);
        Answer<ResponseTakeAppointment> second = new Answer<>();
        proxy().takeAppointment(service, second);
        // Unlike the online booking, a clash here comes back inside a successful answer, as the
        // body's errorMessage.
        assertEquals("Seçilen saat dolu.", second.get().body.errorMessage);
    }

    @Test
    public void readsContentByModel() {
        Answer<ResponseContents> contents = new Answer<>();
        RemoteProcedureProxy.getInstance(app).content(12, contents);
        PorscheContent content = contents.get().getResult().getBody().getContents().get(0);
        assertEquals("Coupe GT galeri", content.getTitle());
        assertEquals(2, content.getFiles().size());
    }

    @Test
    public void customerCallsNeedACustomerAndAGuidAndDealersNeedTheirList() {
        Answer<Integer> noCustomer = new Answer<>();
        proxy().getCustomerId(noCustomer);
        // With no customer parameters set, the call fails with MISSING_PARAMATER.
        assertEquals(RPPException.MISSING_PARAMATER, ((RPPException) noCustomer.error()).getErrorCode());

        // A random address makes this customer unique on every run.
        proxy().setCustomerParameters(new TurkuazCustomerParameter.Builder().name("Ada").surname("Nur")
                .email(UUID.randomUUID() + "@example.com").build());
        Answer<Integer> noGuid = new Answer<>();
        proxy().getCustomerId(noGuid);
        // Customer parameters are now set, but no login has run in this test, so the call fails
        // with UNAUTHENTICATED.
        assertEquals(RPPException.UNAUTHENTICATED, ((RPPException) noGuid.error()).getErrorCode());

        proxy().setBrandCode("X");
        Answer<ArrayList<TurkuazDealerService>> noList = new Answer<>();
        proxy().getDealers(noList);
        // After the brand code is changed to "X", the dealer list cannot be read and the call
        // fails with UNKNOWN.
        assertEquals(RPPException.UNKNOWN, ((RPPException) noList.error()).getErrorCode());
    }

    private TurkuazProxy proxy() {
        // Fetches the singleton again on each call, so state set on it earlier in a test, such as
        // customer parameters or the brand code, carries into later calls.
        return TurkuazProxy.getInstance(app);
    }

    private List<String> hours(long consultantId, String day) {
        Answer<ResponseAvailableHoursOfConsultant> answer = new Answer<>();
        // Collects the hour strings of the consultant's free slots for that day, passing "1"
        // through as the third argument.
        proxy().getAvailableHoursOfConsultant(consultantId, day, "1", answer);
        List<String> hours = new ArrayList<>();
        for (AvailableHourOfConsultant hour : answer.get().availableHoursOfConsultant) hours.add(hour.hour);
        return hours;
    }

    private AppointmentAvailability availability(String code) {
        Answer<ResponseAppointmentAvailability> answer = new Answer<>();
        // Looks the appointment up by its code alone, leaving the other two parameters null.
        proxy().getOnlineAppointmentAvailability(code, null, null, answer);
        return answer.get().appointmentAvailability;
    }

    /** Either service's callback; waits on the main looper for the answer. */
    private static final class Answer<T> implements tr.com.cyriro.turkuaz.network.RPPCallback<T>,
            tr.com.cyriro.porsche.network.RPPCallback<T> {
        /**
         * value, error and done are set by onComplete and read only after waitFor has seen done.
         */
        private T value;
        private Throwable error;
        private boolean done;

        @Override
        public void onComplete(T response, RPPException exception) {
            value = response;
            error = exception;
            done = true;
        }

        @Override
        public void onComplete(T response, tr.com.cyriro.porsche.network.RPPException exception) {
            value = response;
            error = exception;
            done = true;
        }

        T get() {
            Throwable e = error();
            // Uses the error's own message as the failure text, so a failed call shows what the
            // server answered.
            assertNull(e == null ? null : e.getMessage(), e);
            return value;
        }

        Throwable error() {
            // Waits until onComplete has run, and get also waits through this call before
            // returning the value.
            AppTestSupport.waitFor(() -> done);
            return error;
        }
    }
}
