/*
 * Tests the stage's loop and actor handling. A started loop ticks actings until sleep or dispose
 * halts it. The add command builds named actors, runs their nested commands and attaches their
 * branch group, and removal detaches it. Mass adding from another thread does not stop the loop.
 * Actor types must be Actor subclasses, and a group sits at its members' average.
 */
package Stage3D;

import static org.junit.Assert.*;

import javax.media.j3d.Group;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class StageTest extends StageTestBase {

  @Test public void loopRunsActingsEachTickUntilSleptOrDisposed() throws Exception{
    // move mode 2 with time 0 goes on forever along +x
    Actor a=add("actor","a",cmd("move",opt(ints(2,0),doubles(1,0,0,10))));
    stage.start();
    assertTrue(eventually(()->a.getPosition().x>0.5));
    stage.sleep();
    // The pause lets any tick already under way finish before the position is read.
    Thread.sleep(100);
    double slept=a.getPosition().x;
    Thread.sleep(200);
    // No movement over 200 ms shows the loop is halted.
    assertEquals(slept,a.getPosition().x,0);
    stage.resume();
    assertTrue(eventually(()->a.getPosition().x>slept+0.5));
    stage.dispose();
    Thread.sleep(100);
    double disposed=a.getPosition().x;
    Thread.sleep(200);
    assertEquals(disposed,a.getPosition().x,0);
  }

  @Test public void addMakesNamedActorRunsNestedCommandsAndShowsIt() throws Exception{
    // Read capability is needed to query the children of the live branch group.
    stage.getActorsBranchGroup().setCapability(Group.ALLOW_CHILDREN_READ);
    stage.start();
    Actor x=add("actor","x",cmd("setPosition",opt(null,doubles(1,2,3))));
    assertTrue(stage.getActors().contains(x));
    assertSame(stage,x.getStage());
    assertEquals("x",x.getName());
    ticks(x,1);
    assertEquals(new Vector3d(1,2,3),x.getPosition());
    // Polled, since the branch group is not checked as live right after the command.
    assertTrue(eventually(()->x.getBranchGroup().isLive()));

    stage.removeActor(x);
    assertNull(stage.getActor("x"));
    assertFalse(x.getBranchGroup().isLive());
    assertEquals(-1,stage.getActorsBranchGroup().indexOfChild(x.getBranchGroup()));
  }

  @Test public void actorsAddedFromAnotherThreadLeaveTheLoopRunning() throws Exception{
    Actor a=add("actor","a",cmd("move",opt(ints(2,0),doubles(1,0,0,10))));
    stage.start();
    // Twenty thousand actors are added from the test thread while the loop keeps moving a.
    for(int i=0;i<20000;i++)stage.addActor(stage.getNewActor("actor","n"+i));
    double x=a.getPosition().x;
    assertTrue(eventually(()->a.getPosition().x>x+0.5));
  }

  @Test public void addFailsForUnknownTypeOrMissingName(){
    assertNull(add("nosuchtype","y"));
    stage.execCommand(cmd("add",opt(null,null,"actor")));
    // Neither the unknown type nor the add without a name creates an actor, so the count stays at
    // one.
    assertEquals(1,stage.getActors().size());
    assertNull(stage.getStageManager().getStatus(0));
  }

  @Test public void actorTypeMustBeAnActor(){
    stage.setActorType("string",String.class);
    // A type that is not an Actor gives no actor.
    assertNull(stage.getNewActor("string","s"));
    assertTrue(stage.getNewActor("group","g") instanceof ActorGroup);
  }

  @Test public void groupIsAtItsMembersAverageAndKeepsItsPlaceWhileEmpty(){
    ActorGroup g=(ActorGroup)add("group","g",cmd("setPosition",opt(null,doubles(4,4,4))));
    ticks(g,1);
    // With no members yet, the group keeps the position it was given.
    assertEquals(new Vector3d(4,4,4),g.getPosition());
    Actor a=add("actor","a",cmd("setPosition",opt(null,doubles(2,0,0))));
    Actor b=add("actor","b",cmd("setPosition",opt(null,doubles(0,2,4))));
    ticks(a,1);
    ticks(b,1);
    g.addActor(a);
    g.addActor(b);
    ticks(g,1);
    // The average of (2,0,0) and (0,2,4) is (1,1,2).
    assertEquals(new Vector3d(1,1,2),g.getPosition());
    g.removeActor(a);
    g.removeActor(b);
    ticks(g,1);
    // Emptied, the group keeps its last average rather than returning to (4,4,4).
    assertEquals(new Vector3d(1,1,2),g.getPosition());
  }
}
