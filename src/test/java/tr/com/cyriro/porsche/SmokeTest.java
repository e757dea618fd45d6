package tr.com.cyriro.porsche;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.cyriro.porsche.scenes.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void starts() {
        MainActivity activity = AppTestSupport.launch();
        org.junit.Assert.assertTrue(AppTestSupport.screenText().contains(activity.getString(R.string.giris_yap_u)));
    }
}
