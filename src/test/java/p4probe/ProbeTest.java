package p4probe;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import android.content.Intent;
import sydey.test.TestSupport;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void t() throws Exception {
    TestSupport.server(); TestSupport.signIn();
    android.app.Activity a = org.robolectric.Robolectric.buildActivity(com.rendatia.pathfinder.activity.forum.ForumExpertActivity.class,
      new Intent().putExtra("uid","doc_wang").putExtra("name","王医生")).setup().get();
    for(int i=0;i<100;i++){ org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20);}
    System.out.println("PROBE ok "+((android.widget.TextView)a.findViewById(com.bh.sydey.R.id.forum_expertgroup_expertName)).getText());
  }
}
