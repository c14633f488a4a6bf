/*
 * ActorGroup is an Actor that also holds a set of member actors. After running its own queues, it
 * jumps directly to the average of the members' target positions.
 */
package Stage3D;

import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Vector3d;

public class ActorGroup extends Actor {
  /**
   * As a HashSet, it ignores an actor added twice, and getActors returns members in no fixed
   * order.
   */
  private HashSet Member=new HashSet();
  public ActorGroup(){}

  /**
  *登録アクターを返す
  */
  public Actor[] getActors(){
    Actor[] actor=new Actor[Member.size()];
    Iterator iterator=Member.iterator();
    int i=0;
    while(iterator.hasNext())actor[i++]=(Actor)iterator.next();
    return(actor);
  }

  public void addActor(Actor actor){
    Member.add(actor);
  }

  public void removeActor(Actor actor){
    Member.remove(actor);
  }

  public void doActing(){
    super.doActing();
    //メンバーの位置の平均をグループの位置とする
    int count=0;
    Iterator iterator=Member.iterator();
    Vector3d sum=new Vector3d();
    while(iterator.hasNext()){sum.add(((Actor)iterator.next()).getPosition());count++;}
    // With no members the group keeps its position.
    if(count==0)return;
    sum.scale(1.0/count);
    // This uses setPosition rather than movePosition, so the group follows its members without
    // smoothing.
    setPosition(sum);
    return;
  }

}
