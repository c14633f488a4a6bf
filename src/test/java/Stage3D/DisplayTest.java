/*
 * Shows the stage on a real Canvas3D and checks that the running loop carries an actor's move and
 * turn into its TransformGroup, polling until both translation and rotation reach their targets.
 */
package Stage3D;

import static org.junit.Assert.*;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Frame;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class DisplayTest extends StageTestBase {

  @Test public void movedAndTurnedActorSlidesToItsNewPlaceAndAngleOnScreen() throws Exception{
    CameraMan camera=new CameraMan();
    stage.setStageCameraMan(camera);
    Canvas3D canvas=new Canvas3D(SimpleUniverse.getPreferredConfiguration());
    camera.getView().addCanvas3D(canvas);
    Frame frame=new Frame();
    frame.add(canvas);
    frame.setSize(160,120);
    frame.setVisible(true);
    try{
      // Speed 5 is 0.1 units a tick, so the move reaches 0.6 after six ticks; turn mode 3 aims at
      // angles (1, 0.5).
      Actor a=add("actor","a",cmd("move",opt(ints(1),doubles(0.6,0,0,5))),
          cmd("turn",opt(ints(3),doubles(1,0.5,0.5))));
      stage.start();
      Vector3d place=new Vector3d();
      // The expected matrix is built by the stage's own angle-to-rotation conversion.
      Matrix3d rotation=new Matrix3d(),expected=stage.getRotation(new Vector3d(1,0.5,0));
      assertTrue(eventually(()->{
        Transform3D t=new Transform3D();
        a.getTransformGroup().getTransform(t);
        t.get(place);
        t.getRotationScale(rotation);
        return place.epsilonEquals(new Vector3d(0.6,0,0),1e-9)&&rotation.epsilonEquals(expected,1e-9);
      }));
    }finally{
      // The frame is disposed even when the check fails; the stage is disposed by the base class.
      frame.dispose();
    }
  }
}
