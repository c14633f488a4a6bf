/*
 * Tests an actor's acting queues. Each queue runs its actings one after another, and different
 * queue numbers advance side by side in the same tick. Unknown keys or bad options give no acting,
 * and own Acting classes can be registered by key. getStatus hands out a copy of the running
 * command, and the stage manager's queue command appends to, or puts at the front of, another
 * actor's first queue. Ticks are driven by calling doActing directly, so each test controls
 * exactly how many ticks pass.
 */
package Stage3D;

import static org.junit.Assert.*;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

import org.junit.Test;

public class ActingQueueTest extends StageTestBase {

  /** An own acting: counts its ticks and ends after two. */
  public static class Count extends Acting{
    /**
     * Counts doActing calls; the test reads it after two ticks.
     */
    int n;
    public boolean setOption(DataPack_2[] pack){return true;}
    /**
     * Deactivates itself on the second call, so after exactly two ticks getIsActive is false; each
     * call returns true.
     */
    public boolean doActing(){if(++n==2)setIsActive(false);return true;}
  }

  /**
   * A wait of 60 ms at the base stage's 20 ms tick still shows a status after two ticks and is
   * gone after the third.
   */
  static DataPack_2 waitFor(int ms){return cmd("wait",opt(ints(0,ms),null));}
  /**
   * Speed 1000 a second is 20 units in a 20 ms tick, more than the distance from the origin to
   * (1,0,0), so the move arrives in one tick.
   */
  static DataPack_2 moveTo(double x){return cmd("move",opt(ints(1),doubles(x,0,0,1000)));}

  /**
   * The move and setPosition share queue 0, while the wait sits alone in queue 4 and runs in the
   * same ticks.
   */
  @Test public void oneQueueRunsInOrderAndFiveQueuesRunSideBySide(){
    Actor a=add("actor","a");
    a.interpret(moveTo(1));
    a.interpret(cmd("setPosition",opt(null,doubles(5,5,5))));
    // The second argument picks the queue; without it the command goes to queue 0.
    a.interpret(waitFor(60),4);
    // Only the move has run after this tick, and setPosition waits for the next one.
    ticks(a,1);
    assertEquals(new Vector3d(1,0,0),a.getPosition());
    assertEquals("wait",a.getActingInQueue(4).getName());
    ticks(a,1);
    assertEquals(new Vector3d(5,5,5),a.getPosition());
    assertNotNull(a.getStatus(4));
    ticks(a,1);
    assertNull(a.getStatus(4));
  }

  /**
   * createActing refuses an unknown key, a pack with no key, move mode 7, and a follow-move naming
   * an actor that is not on the stage; interpret of an unknown key leaves queue 0 empty.
   */
  @Test public void unknownKeyOrBadOptionsGiveNull(){
    Actor a=add("actor","a");
    assertNull(a.createActing(cmd("fly")));
    assertNull(a.createActing(new DataPack_2()));
    assertNull(a.createActing(cmd("move",opt(ints(7),null))));
    assertNull(a.createActing(cmd("move",opt(ints(0,0),doubles(1,1),"nobody"))));
    a.interpret(cmd("fly"));
    assertNull(a.getStatus(0));
  }

  @Test public void ownActingsAreRegisteredAndRemovedByKey(){
    Actor a=add("actor","a");
    a.setActing("count",Count.class);
    // String is not an Acting, so its key yields no acting.
    a.setActing("string",String.class);
    assertNull(a.createActing(cmd("string")));
    a.interpret(cmd("count"));
    // The queued acting is the Count instance itself, so its counter can be read.
    Count c=(Count)a.getActingInQueue(0);
    ticks(a,2);
    assertEquals(2,c.n);
    assertFalse(c.getIsActive());
    a.removeActing("count");
    assertNull(a.createActing(cmd("count")));
  }

  @Test public void statusByQueueNumberAndByActingNameIsACopyOfTheCommand(){
    Actor a=add("actor","a");
    DataPack_2 w=waitFor(0);
    a.interpret(w,2);
    DataPack_2 status=a.getStatus(2);
    assertEquals("wait",status.getStringData()[0]);
    assertArrayEquals(ints(0,0),status.getDataPack()[0].getIntData());
    // Changing the returned pack leaves the next getStatus result at 0, so each call gives its own
    // copy.
    status.getDataPack()[0].getIntData()[1]=99;
    assertEquals(0,a.getStatus("wait").getDataPack()[0].getIntData()[1]);
    // No running acting has that name, so the result is null.
    assertNull(a.getStatus("move"));
  }

  @Test public void queueAppendsOrPutsAnActingAtTheFrontOfTheTargetsFirstQueue(){
    Actor a=add("actor","a");
    a.interpret(waitFor(40));
    // Int -1 appends the move to a's queue 0; the next command's int 0 puts setPosition at the
    // front.
    stage.execCommand(cmd("queue",with(opt(ints(-1),null,"a"),moveTo(1))));
    stage.execCommand(cmd("queue",with(opt(ints(0),null,"a"),cmd("setPosition",opt(null,doubles(3,0,0))))));
    ticks(stage.getStageManager(),1);
    // After one stage manager tick both queue commands have run, and setPosition is ahead of the
    // wait.
    assertEquals("setPosition",a.getActingInQueue(0).getName());
    ticks(a,1);
    assertEquals(new Vector3d(3,0,0),a.getPosition());
    assertEquals("wait",a.getActingInQueue(0).getName());
    // By now the wait has ended and the appended move has brought a to (1,0,0).
    ticks(a,2);
    assertEquals(new Vector3d(1,0,0),a.getPosition());
  }
}
