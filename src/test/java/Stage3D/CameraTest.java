/*
 * Tests the stage's camera man slot and its event path. A newly set camera man replaces the old
 * one as the actor named StageCameraMan and alone receives thrown events; with none set, events
 * are only printed. The throwEvent command passes its packs on in order. SimpleCameraMan is also
 * checked: free in mode 0, applying view and target once after each change, and following actors
 * while locked.
 */
package Stage3D;

import static org.junit.Assert.*;

import DataPack.DataPack_2;
import Stage3D.utils.SimpleCameraMan;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.vecmath.Vector3d;

import org.junit.Test;

public class CameraTest extends StageTestBase {

  @Test public void newCameraManReplacesTheOldAndCatchesTheEvents(){
    Recorder first=new Recorder(),second=new Recorder();
    stage.setStageCameraMan(first);
    stage.setStageCameraMan(second);
    assertSame(second,stage.getStageCameraMan());
    assertSame(second,stage.getActor("StageCameraMan"));
    // The replaced camera man is no longer among the stage's actors.
    assertFalse(stage.getActors().contains(first));
    DataPack_2 event=opt(ints(1),null,"e");
    stage.throwEvent(event);
    assertTrue(first.events.isEmpty());
    // DataPack_2 has no equals of its own, so this checks that the recorder got the very same pack
    // object.
    assertEquals(java.util.List.of(event),second.events);
  }

  @Test public void eventWithoutCameraManIsOnlyPrinted(){
    PrintStream out=System.out;
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    // Standard output is swapped for a buffer and restored in the finally block, even if
    // throwEvent fails.
    System.setOut(new PrintStream(printed));
    try{
      stage.throwEvent(opt(ints(4,2),doubles(0.5),"lost"));
    }finally{
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("There is not StageCameraMan"));
    assertTrue(printed.toString().contains("[4, 2]"));
    assertTrue(printed.toString().contains("[lost]"));
  }

  @Test public void throwEventCommandThrowsItsPacksInOrderInOneTick(){
    Recorder camera=new Recorder();
    stage.setStageCameraMan(camera);
    DataPack_2 one=opt(ints(1),null),two=opt(null,null,"two");
    // One command carries two event packs; a single stage manager tick throws both, in order.
    stage.execCommand(cmd("throwEvent",one,two));
    ticks(stage.getStageManager(),1);
    assertEquals(2,camera.events.size());
    assertArrayEquals(ints(1),camera.events.get(0).getIntData());
    assertArrayEquals(new String[]{"two"},camera.events.get(1).getStringData());
  }

  /**
   * Each helper builds a command with one option: a point, an actor name, or a single int flag.
   */
  static DataPack_2 point(String key,double x,double y,double z){return cmd(key,opt(null,doubles(x,y,z)));}
  static DataPack_2 name(String key,String actor){return cmd(key,opt(null,null,actor));}
  static DataPack_2 flag(String key,int value){return cmd(key,opt(ints(value),null));}

  @Test public void simpleCameraManIsFreeInModeZeroAppliesOnceAndFollowsWhenLocked(){
    SimpleCameraMan camera=new SimpleCameraMan();
    stage.setStageCameraMan(camera);
    Actor viewed=add("actor","v"),target=add("actor","b");
    camera.interpret(point("setCamViewPoint",1,0,0));
    camera.interpret(point("setCamTargetPoint",1,0,-5));
    ticks(camera,1);
    // In mode 0 the set view and target are ignored, so the camera stays at the origin with angle
    // (pi/2,0,0).
    assertEquals(new Vector3d(),camera.getPosition());
    assertEquals(new Vector3d(Math.PI/2,0,0),camera.getAngle());

    camera.interpret(flag("setCamMode",1));
    ticks(camera,1);
    assertEquals(new Vector3d(1,0,0),camera.getPosition());
    // Mode 1 moves to (1,0,0) and faces (1,0,-5), a direction of (0,0,-5), which is heading pi/2.
    assertEquals(Math.PI/2,camera.getAngle().y,1e-9);
    camera.setPosition(new Vector3d(3,0,0));
    camera.setAngle(new Vector3d(1,1,0));
    ticks(camera,1);
    // Without locks the view and target were applied once, so a manual move and turn are not
    // undone.
    assertEquals(new Vector3d(3,0,0),camera.getPosition());
    assertEquals(new Vector3d(1,1,0),camera.getAngle());

    camera.interpret(name("setCamViewActor","v"));
    camera.interpret(name("setCamTargetActor","b"));
    camera.interpret(flag("setCamViewLock",1));
    camera.interpret(flag("setCamTargetLock",1));
    ticks(camera,1);
    viewed.setPosition(new Vector3d(0,2,5));
    target.setPosition(new Vector3d(5,2,0));
    ticks(camera,1);
    assertEquals(new Vector3d(0,2,5),camera.getPosition());
    // Locked, the camera sits on v at (0,2,5) and faces b at (5,2,0), a direction of (5,0,-5),
    // which is heading pi/4.
    assertEquals(Math.PI/4,camera.getAngle().y,1e-9);

    camera.interpret(name("setCamViewActor","nobody"));
    ticks(camera,1);
    // No actor is named nobody, so the view actor becomes null and the camera falls back to its
    // view point (1,0,0).
    assertEquals(new Vector3d(1,0,0),camera.getPosition());
  }
}
