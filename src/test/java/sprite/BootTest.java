package sprite;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class BootTest {
  @Test public void boots() { assertEquals("Nex Dark Chess", RuntimeEnvironment.getApplication().getString(com.fenraria.nex.nexdarkchess.R.string.app_name)); }
}
