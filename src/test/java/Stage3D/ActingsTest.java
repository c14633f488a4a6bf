/*
 * Tests each built-in acting against a 20 ms tick. These are move toward an actor, point or
 * direction, turn and setAngle in their modes, setPosition, wait on a time, a queue or a named
 * acting, say with its event, and interrupt by name or by queue number. The at helper runs one
 * tick after adding, so the actor is already in place when a test begins.
 */
package Stage3D;

import static org.junit.Assert.*;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

import org.junit.Test;

public class ActingsTest extends StageTestBase {
  static final double HALF_PI=Math.PI/2;

  /**
   * Components are compared within 1e-9 because angles come out of trigonometry.
   */
  static void assertVector(double x,double y,double z,Vector3d v){
    assertEquals(x,v.x,1e-9);
    assertEquals(y,v.y,1e-9);
    assertEquals(z,v.z,1e-9);
  }

  Actor at(String name,double x,double y,double z){
    Actor a=add("actor",name,cmd("setPosition",opt(null,doubles(x,y,z))));
    // One tick applies the nested setPosition before the actor is used.
    ticks(a,1);
    return a;
  }

  /**
   * Speed 100 is 2 units a tick, so a goes 0, 2, 4, 6, 8, then stops at 9, one unit short of b at
   * 10.
   */
  @Test public void moveFollowsAnActorToItsDistanceAndKeepsFollowingWhenLocked(){
    Actor b=at("b",10,0,0);
    Actor a=at("a",0,0,0);
    a.interpret(cmd("move",opt(ints(0,0),doubles(100,1),"b")));
    ticks(a,1);
    assertVector(2,0,0,a.getPosition());
    ticks(a,4);
    assertVector(9,0,0,a.getPosition());
    assertNull(a.getStatus(0));

    a.interpret(cmd("move",opt(ints(0,1),doubles(100,1),"b")));
    ticks(a,1);
    // With the lock on, a keeps following: from (9,0,0) toward b at (9,5,0) it steps 2 up to
    // (9,2,0), still short of the distance of 1.
    b.setPosition(new Vector3d(9,5,0));
    ticks(a,1);
    assertVector(9,2,0,a.getPosition());
    assertNotNull(a.getStatus(0));
  }

  /**
   * Speed 50 is 1 unit a tick: after two ticks a is at 2, and it arrives at 3 and ends within two
   * more.
   */
  @Test public void moveStepsToAPointAndAlongADirectionForATime(){
    Actor a=at("a",0,0,0);
    a.interpret(cmd("move",opt(ints(1),doubles(3,0,0,50))));
    ticks(a,2);
    assertVector(2,0,0,a.getPosition());
    ticks(a,2);
    assertVector(3,0,0,a.getPosition());
    assertNull(a.getStatus(0));

    // 50 ms at one unit a 20 ms tick: two whole steps, then half a step
    a.interpret(cmd("move",opt(ints(2,50),doubles(0,2,0,50))));
    ticks(a,3);
    // The direction's length 2 does not scale the step; 50 ms at 50 a second gives 2.5 units.
    assertVector(3,2.5,0,a.getPosition());
    assertNull(a.getStatus(0));
  }

  /**
   * Resets a to angle (pi/2,0,0), runs the turn for three ticks, expects it finished and returns
   * the final angle.
   */
  Vector3d turned(DataPack_2 option){
    Actor a=stage.getActor("a");
    a.setAngle(new Vector3d(HALF_PI,0,0));
    a.interpret(cmd("turn",option));
    ticks(a,3);
    assertNull(a.getStatus(0));
    return a.getAngle();
  }

  @Test public void turnFacesActorPointDirectionOrGivenAngles(){
    at("b",0,0,-5);
    at("a",0,0,0);
    // Facing b at (0,0,-5) gives heading pi/2, and the point (0,0,5) gives -pi/2. Direction
    // (1,1,0) lies 45 degrees from up along +x, so the result is (pi/4,0). Mode 4 changes only the
    // y angle and mode 5 only the x angle.
    assertVector(HALF_PI,HALF_PI,0,turned(opt(ints(0,0),doubles(100),"b")));
    assertVector(HALF_PI,-HALF_PI,0,turned(opt(ints(1,0),doubles(0,0,5,100))));
    assertVector(Math.PI/4,0,0,turned(opt(ints(2),doubles(1,1,0,100))));
    assertVector(1,2,0,turned(opt(ints(3),doubles(1,2,100))));
    assertVector(HALF_PI,-2,0,turned(opt(ints(4),doubles(-2,100))));
    assertVector(0.5,0,0,turned(opt(ints(5),doubles(0.5,100))));
  }

  @Test public void turnStepsBySpeedTheShortWayAndKeepsTrackingWhenLocked(){
    Actor b=at("b",0,0,-5);
    Actor a=at("a",0,0,0);
    // from -3 to 3 the short way is down through -pi; one turn a second is 2pi/50 a tick
    a.setAngle(new Vector3d(HALF_PI,-3,0));
    a.interpret(cmd("turn",opt(ints(4),doubles(3,1))));
    ticks(a,1);
    assertVector(HALF_PI,-3-2*Math.PI/50,0,a.getAngle());
    // KILL ends this turn so the locked turn below starts from here.
    a.getActingInQueue(0).setInterruptedFlag(Acting.KILL);

    a.interpret(cmd("turn",opt(ints(0,1),doubles(100),"b")));
    ticks(a,2);
    b.setPosition(new Vector3d(0,0,5));
    // b has moved behind a to +z, and the locked turn has followed it to heading -pi/2 while
    // staying active.
    ticks(a,1);
    assertVector(HALF_PI,-HALF_PI,0,a.getAngle());
    assertNotNull(a.getStatus(0));
    // Turn mode 9 is refused.
    assertNull(a.createActing(cmd("turn",opt(ints(9),null))));
  }

  @Test public void setPositionAndSetAngleApplyAtOnce(){
    at("b",0,5,-5);
    Actor a=at("a",0,0,0);
    assertVector(0,0,0,a.getPosition());
    a.interpret(cmd("setAngle",opt(ints(0),null,"b")));
    ticks(a,1);
    // b at (0,5,-5) lies 45 degrees up and along -z, giving angle (pi/4, pi/2).
    assertVector(Math.PI/4,HALF_PI,0,a.getAngle());
    a.interpret(cmd("setAngle",opt(ints(4),doubles(1.5))));
    ticks(a,1);
    assertVector(Math.PI/4,1.5,0,a.getAngle());
    assertNull(a.getStatus(0));
    // setPosition with only two doubles is refused.
    assertNull(a.createActing(cmd("setPosition",opt(null,doubles(1,2)))));
  }

  @Test public void waitForATimeForAQueueOrForANamedActing(){
    Actor b=at("b",0,0,0);
    Actor a=at("a",0,0,0);
    // b holds a 40 ms wait in queue 1 and a two-tick move in queue 0, and a waits first on b's
    // queue 1, then on b's move, before setPosition.
    b.interpret(cmd("wait",opt(ints(0,40),null)),1);
    b.interpret(cmd("move",opt(ints(1),doubles(2,0,0,50))));
    a.interpret(cmd("wait",opt(ints(1,1),null,"b")));
    a.interpret(cmd("wait",opt(ints(2),null,"b","move")));
    a.interpret(cmd("setPosition",opt(null,doubles(7,7,7))));
    ticks(a,2);
    assertEquals("wait",a.getStatus(0).getStringData()[0]);
    ticks(b,2);
    // b's queue 1 wait has ended, so a is now on its second wait, whose first int is mode 2.
    ticks(a,1);
    assertEquals(2,a.getStatus(0).getDataPack()[0].getIntData()[0]);
    ticks(b,2);
    // b's move has ended, so the next a ticks can pass the second wait and apply setPosition.
    assertNull(b.getStatus("move"));
    ticks(a,2);
    assertVector(7,7,7,a.getPosition());
  }

  @Test public void sayThrowsItsEventOnceAndLastsItsTime(){
    Recorder camera=new Recorder();
    stage.setStageCameraMan(camera);
    Actor a=at("a",0,0,0);
    // The first int is the line's time, 40 ms, which lasts two ticks.
    DataPack_2 line=opt(ints(40,0,2),null,"hello");
    a.interpret(cmd("say",line));
    ticks(a,1);
    assertNotNull(a.getStatus(0));
    ticks(a,1);
    assertNull(a.getStatus(0));
    // The event is thrown once even though the say acting ran for two ticks.
    assertEquals(1,camera.events.size());
    DataPack_2 event=camera.events.get(0);
    assertArrayEquals(new String[]{"say","a"},event.getStringData());
    assertArrayEquals(new String[]{"hello"},event.getDataPack()[0].getStringData());
    // With these ints, two strings are refused.
    assertNull(a.createActing(cmd("say",opt(ints(40,0,0),null,"too","few"))));
  }

  @Test public void interruptByNameKillsAtOnceAndByNumberEndsTheNextTick(){
    Actor b=at("b",0,0,0);
    b.interpret(cmd("wait",opt(ints(0,0),null)));
    b.interpret(cmd("move",opt(ints(1),doubles(5,0,0,50))),2);
    // By name with KILL, the wait in b's queue 0 is gone after a single stage manager tick.
    stage.execCommand(cmd("interrupt",opt(ints(0,Acting.KILL),null,"b","wait")));
    stage.execCommand(cmd("interrupt",opt(ints(1,2,1),null,"b")));
    Acting move=b.getActingInQueue(2);
    ticks(stage.getStageManager(),1);
    assertNull(b.getStatus(0));
    // By number, the move only gets flag 1 and stays active until b's own next tick.
    assertEquals(1,move.getInterruptedFlag());
    assertTrue(move.getIsActive());
    ticks(b,1);
    // The flagged move ended without stepping, so b never left the origin.
    assertVector(0,0,0,b.getPosition());
    assertNull(b.getStatus(2));
    // Interrupt mode 2 is refused.
    assertNull(b.createActing(cmd("interrupt",opt(ints(2,0),null,"b"))));
  }
}
