/*
 * PositionInterpolator is a Java3D interpolator that moves every actor in a shared collection
 * according to its posflag. It is disabled after initialize until move(true) restarts the
 * single-loop alpha. Each frame wakeup reads one alpha value: flag -1 applies the position at
 * once, records it as the start and resets to 0; 2 applies the first blended step and becomes 3; 3
 * keeps blending from the old to the target position. It disables itself when the alpha finishes.
 */
package Stage3D;

import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.media.j3d.Alpha;
import javax.media.j3d.Interpolator;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.vecmath.Vector3d;

class PositionInterpolator extends Interpolator {
  protected WakeupOnElapsedFrames wup = null;
  private Collection actors;

  public PositionInterpolator(Collection _actors) {

    actors=_actors;

    // Single-loop alpha; its start time is reset in move()
    setAlpha(new Alpha(1, 0L));

  }

  public void initialize() {

    super.initialize();
    wup = new WakeupOnElapsedFrames(1);
    setEnable(false);

  }

  public void processStimulus(Enumeration criteria) {
    while(criteria.hasMoreElements()){
      Object wakeup=criteria.nextElement();
      if (!(wakeup instanceof WakeupOnElapsedFrames)) continue;

      Iterator it=actors.iterator();
      Actor t;
      Vector3d v=new Vector3d();
      double a=getAlpha().value();

      while(it.hasNext()){
        t=(Actor)it.next();
        switch(t.getPosFlag()){
          case -1:
            // Recording the jumped-to position as the start lets a later movePosition begin from
            // it.
            t.setOldPosition(t.getPosition());
            t.transPosition(t.getPosition());
            t.setPosFlag(0);
            break;
          case 2:
            // Linear blend: old (0,0,0), target (4,0,0) and alpha 0.25 give (1,0,0).
            v.interpolate(t.getOldPosition(),t.getPosition(),a);
            t.transPosition(v);
            t.setPosFlag(3);
            break;
          case 3:
            v.interpolate(t.getOldPosition(),t.getPosition(),a);
            t.transPosition(v);
            break;
        }
      }

      // stop once the alpha has finished
      if (getAlpha().finished()) {
        setEnable(false);
      }

      wakeupOn(wup);
    }
  }
  /**
   * Restarting the alpha makes the blend start again from the old position.
   */
  public void move(boolean b){
    if(b){
      getAlpha().setStartTime(new Date().getTime());
      setEnable(true);
    }else{
      setEnable(false);
    }
  }
}
