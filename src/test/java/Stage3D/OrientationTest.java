/*
 * Tests the stage's conversion between an angle pair and a rotation matrix. The x angle is the
 * tilt from the up vector and y is the heading, checked for two up vectors. Also checks the actor
 * helpers that set or turn toward a direction, and reading place and angle back from the
 * TransformGroup.
 */
package Stage3D;

import static org.junit.Assert.*;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class OrientationTest extends StageTestBase {
  static final Vector3d[] ANGLES={new Vector3d(Math.PI/2,0,0),new Vector3d(0.7,-2,0),new Vector3d(2.5,3,0)};

  /**
   * Only x and y are compared; z takes no part in the round trip.
   */
  static void assertAngle(Vector3d expected,Vector3d actual){
    assertEquals(expected.x,actual.x,1e-9);
    assertEquals(expected.y,actual.y,1e-9);
  }

  @Test public void angleAndRotationAgreeForAnyUpVector(){
    for(Vector3d up:new Vector3d[]{new Vector3d(0,1,0),new Vector3d(1,1,0)}){
      stage.setUpwardVec(up);
      for(Vector3d a:ANGLES)assertAngle(a,stage.getAngle(stage.getRotation(a)));
      // The up vector itself has tilt 0.
      assertEquals(0,stage.getAngle(up).x,1e-9);
    }
    // the default angle looks along +x
    stage.setUpwardVec(new Vector3d(0,1,0));
    Vector3d look=new Vector3d(0,0,-1);
    // Angle (pi/2,0) rotates the -z look direction onto +x.
    stage.getRotation(ANGLES[0]).transform(look);
    assertEquals(1,look.x,1e-9);
  }

  @Test public void angleVectorSetsOrTurnsToFaceTheDirection(){
    Actor a=add("actor","a");
    a.setAngleVector(new Vector3d(0,0,-3));
    // Direction (0,0,-3) is horizontal along -z, giving tilt pi/2 and heading pi/2.
    assertAngle(new Vector3d(Math.PI/2,Math.PI/2,0),a.getAngle());
    assertEquals(-1,a.getAngFlag());
    a.turnAngleVector(new Vector3d(0,-1,0));
    // Facing straight down, against the up vector, gives tilt pi.
    assertEquals(Math.PI,a.getAngle().x,1e-9);
    assertEquals(1,a.getAngFlag());
  }

  @Test public void rehashReadsPositionAndAngleBackFromTheTransformGroup(){
    Actor a=add("actor","a");
    Transform3D t=new Transform3D();
    t.setRotation(stage.getRotation(ANGLES[1]));
    t.setTranslation(new Vector3d(1,2,3));
    a.getTransformGroup().setTransform(t);
    // Both rehash calls read the TransformGroup's transform back into the actor's position and
    // angle.
    a.rehashPosition();
    a.rehashAngle();
    assertEquals(new Vector3d(1,2,3),a.getPosition());
    assertAngle(ANGLES[1],a.getAngle());
  }
}
