package scratch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class AcTest {
  public static class A extends androidx.appcompat.app.AppCompatActivity {
    @Override protected void onCreate(android.os.Bundle b) { super.onCreate(b); setContentView(new android.widget.FrameLayout(this)); }
  }
  @Test public void run() throws Exception {
    A a = Robolectric.buildActivity(A.class).setup().get();
    System.out.println("AC OK " + a.getLifecycle().getCurrentState());
  }
}
