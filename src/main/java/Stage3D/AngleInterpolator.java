/*
 * AngleInterpolator is a Java3D interpolator that turns the angle state of a shared actor
 * collection into rotations. It is disabled after initialize until move(true) restarts its
 * single-loop alpha. On each frame wakeup it reads the alpha value once and handles each actor by
 * angflag: -1 applies the angle at once and resets to 0; 2 chooses the shorter way round, applies
 * the first step and moves to 3; 3 continues the blend. It disables itself once the alpha has
 * finished.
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

class AngleInterpolator extends Interpolator {
  protected WakeupOnElapsedFrames wup = null;
  private Collection actors;

  public AngleInterpolator(Collection _actors) {

    actors=_actors;

    // Single-loop alpha; its start time is reset in move()
    setAlpha(new Alpha(1,0L));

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
      // All actors in one frame share the same alpha value, so their turns stay in step.
      double a=getAlpha().value();
      while(it.hasNext()){
        t=(Actor)it.next();
        switch(t.getAngFlag()){
          case -1:
            t.setOldAngle(t.getAngle());
            t.transAngle(t.getAngle());
            t.setAngFlag(0);
            break;
          case 2:
          //各成分の差を[-π,π)に収め、近い方向に回転させる
            Vector3d bef=t.getOldAngle();
            Vector3d aft=t.getAngle();
            Vector3d tmp=new Vector3d();
            tmp.sub(bef,aft);
            // Example: bef=6.1 and aft=0.2 give a difference of 5.9, which folds to 5.9-2π≈-0.383,
            // so old becomes about -0.183 and the turn passes through 0 instead of going back the
            // long way.
            tmp.x%=2.0*Math.PI;
            tmp.y%=2.0*Math.PI;
            tmp.z%=2.0*Math.PI;
            if(tmp.x>= Math.PI)tmp.x-=2.0*Math.PI;
            if(tmp.x< -Math.PI)tmp.x+=2.0*Math.PI;
            if(tmp.y>= Math.PI)tmp.y-=2.0*Math.PI;
            if(tmp.y< -Math.PI)tmp.y+=2.0*Math.PI;
            if(tmp.z>= Math.PI)tmp.z-=2.0*Math.PI;
            if(tmp.z< -Math.PI)tmp.z+=2.0*Math.PI;
            tmp.add(t.getAngle());
            t.setOldAngle(tmp);
            v.interpolate(t.getOldAngle(),t.getAngle(),a);
            t.transAngle(v);
            t.setAngFlag(3);
            break;
          case 3:
            v.interpolate(t.getOldAngle(),t.getAngle(),a);
            t.transAngle(v);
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
   * Restarting the alpha from the current time makes each new move begin at alpha 0.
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
